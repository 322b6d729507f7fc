package com.garvodor;

/**
 * Signature parsing accordingly to the {@link SignatureVisitor} API.
 */
public class SignatureParser
{
	/**
	 * The signature to be parsed.
	 */
	private final String signature;

	/**
	 * Constructs a {@link SignatureParser} for the given signature.
	 *
	 * @param signature
	 *            A <i>JavaTypeSignature</i>.
	 */
	public SignatureParser( final String signature )
	{
		this.signature = signature;
	}

	/**
	 * Makes the given visitor visit this signature.
	 *
	 * @param v
	 *            A {@link SignatureVisitor} instance.
	 */
	public void parseSignature( final SignatureVisitor v )
	{
		int pos;
		char c;

		String signature = this.signature;
		int len = signature.length();

		// Parses the formal type parameters

		if( signature.charAt( 0 ) == '<' ) {
			// Starting at 2 makes pos - 1 the first name character after '<'; for
			// "<T:Ljava/lang/Object;>" the name is "T".
			pos = 2;
			do {
				int end = signature.indexOf( ':', pos );
				v.visitFormalTypeParameter( signature.substring( pos - 1, end ) );
				pos = end + 1;
				c = signature.charAt( pos );
				// The class bound may be empty, as in "T::Ljava/lang/Comparable;", so it is parsed
				// only when a reference type follows.
				if( c == 'L' || c == '[' || c == 'T' )
					pos = parseType( signature, pos, v.visitClassBound() );

				// Each further ':' starts an interface bound; the loop ends after consuming '>' or
				// the first character of the next name.
				while( (c = signature.charAt( pos++ )) == ':' )
					pos = parseType( signature, pos, v.visitInterfaceBound() );

			} while( c != '>' );
		} else
			pos = 0;

		// Parses the signature parameter types

		if( signature.charAt( pos ) == '(' ) {
			pos++;
			while( signature.charAt( pos ) != ')' )
				pos = parseType( signature, pos, v.visitParameterType() );

			// pos + 1 skips the closing ')'.
			pos = parseType( signature, pos + 1, v.visitReturnType() );

			// Each exception type follows a one-character prefix, which pos + 1 skips.
			while( pos < len )
				pos = parseType( signature, pos + 1, v.visitExceptionType() );
		} else {
			// Class signature: one superclass, then interfaces until the end of the string.
			pos = parseType( signature, pos, v.visitSuperclass() );

			while( pos < len )
				pos = parseType( signature, pos, v.visitInterface() );
		}
	}

	/**
	 * Makes the given visitor visit this signature.
	 *
	 * @param v
	 *            A {@link SignatureVisitor} instance.
	 */
	public void accept( final SignatureVisitor v )
	{
		// Parses a single type from the start; any characters after it are ignored.
		parseType( signature, 0, v );
	}

	/**
	 * Parses the type signature that starts at the given position.
	 *
	 * @param signature
	 *            A <i>JavaTypeSignature</i>.
	 * @param pos
	 *            Index of the first character of the type signature to be parsed.
	 * @param v
	 *            A {@link SignatureVisitor} instance.
	 * @return the index of the first character after the parsed type signature.
	 */
	private static int parseType( final String signature, final int pos, final SignatureVisitor v )
	{
		int start;
		int end;
		char c;

		int pos_var = pos;

		switch( c = signature.charAt( pos_var++ ) ) {
		case 'Z':
		case 'C':
		case 'B':
		case 'S':
		case 'I':
		case 'F':
		case 'J':
		case 'D':
		case 'V':
			v.visitBaseType( c );
			return pos_var;

		case '[':
			return parseType( signature, pos_var, v.visitArrayType() );

		case 'T':
			end = signature.indexOf( ';', pos_var );
			v.visitTypeVariable( signature.substring( pos_var, end ) );
			return end + 1;

		case 'L':
			start = pos_var;
			// visited marks a segment already reported at '<', so the following '.' or ';' does
			// not report it again.
			boolean visited = false;
			boolean inner = false;
			for( ;; ) {
				switch( c = signature.charAt( pos_var++ ) ) {
				case '<': {
					// Segments after a '.' are reported as inner types, so "Lp/A<TT;>.B;" gives
					// class "p/A", then inner "B".
					String type = signature.substring( start, pos_var - 1 );
					if( inner )
						v.visitInnerClassType( type );
					else
						v.visitClassType( type );

					visited = true;
					// Arguments are parsed up to '>', which the outer loop then consumes as an
					// ordinary character.
					while( (c = signature.charAt( pos_var )) != '>' ) {
						switch( c ) {
						case '*':
							++pos_var;
							v.visitTypeArgument();
							break;

						case '+':
						case '-':
							pos_var = parseType( signature, pos_var + 1, v.visitTypeArgument( c ) );
							break;

						default:
							pos_var = parseType( signature, pos_var, v.visitTypeArgument( '=' ) );
							break;
						}
					}
					break;
				}

				case '.':
				case ';':
					if( !visited ) {
						String type = signature.substring( start, pos_var - 1 );
						if( inner )
							v.visitInnerClassType( type );
						else
							v.visitClassType( type );
					}

					if( c == ';' ) {
						v.visitEnd();
						return pos_var;
					}

					start = pos_var;
					visited = false;
					inner = true;
					break;
				}
			}

		default:
			// Any other leading character is rejected.
			throw new IllegalArgumentException();
		}
	}
}
