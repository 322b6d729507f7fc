/*
 * Reads Java-like source token by token and builds a SourceFile holding the package, the imports,
 * and the top-level and nested types. For each type it records the supertype, type parameters,
 * class-body-level methods, and members marked inside line comments. A brace counter, shared with
 * the argument skipper, decides whether a '(' or brace belongs to the class body. A stack saves
 * each enclosing class with its current method while a nested type is open. Structural errors
 * throw IOException through fail, and the reader is closed in every case.
 */
package com.garvodor;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Stack;

class SourceParser
{
	/**
	 * Keyword strings are fetched by message number and compared against each word token.
	 */
	static final String PACKAGE_WORD = Messages3.get(512);
	static final String IMPORT_WORD = Messages3.get(513);
	static final String TYPE_WORD = Messages3.get(514);
	static final String NESTED_TYPE_WORD = Messages3.get(515);
	static final String SUPERTYPE_WORD = Messages3.get(516);
	static final String MEMBER_START_WORD = Messages3.get(517);
	static final String MEMBER_END_WORD = Messages3.get(518);
	static final String MEMBER_LINE_WORD = Messages3.get(519);
	static final String[] EMPTY_ARGS = new String[0];

	/**
	 * A new SourceFile is made on each parse, so a failed parse leaves a partly filled one behind.
	 */
	SourceFile result;

	/**
	 * Shared with trackBrace so that braces skipped while reading arguments still count.
	 */
	private int braceDepth;

	void parse( Reader r ) throws IOException {
		try {
			/* create source file */
			result = new SourceFile();

			/* create lexer */
			Lexer l = new Lexer( r );

			/* defaults */
			int in_line_comment = 0;
			SourceClassInfo lastClass = null;
			MethodInfo lastMethod = null;
			// classStack and methodStack are pushed and popped together, so their entries stay
			// paired.
			Stack classStack = new Stack();
			Stack methodStack = new Stack();
			String lastWord = null;
			String preLastWord = null;
			int lastWord_line = -1;
			int lastWord_offset = -1;
			braceDepth = 0;

			/* loop through source tokens (-1 is end of input) */
			int token;
			// In the token codes, -1 is end of input and -3 is a word. Newlines arrive as '\n'
			// tokens, which is why skipNewlines is needed before expected words.
			while( (token = l.nextToken()) != -1 ) {
				switch( token ) {
					case -3: { /* word */
						/* remember last word */
						String word = l.sval;
						preLastWord = lastWord;
						lastWord = word;
						lastWord_line = l.lineno();
						lastWord_offset = l.offset();

						/* check for package declaration (declarations are ignored in comments) */
						if( in_line_comment == 0 && word.equals( PACKAGE_WORD ) ) {
							/* check for duplicate package declarations */
							if( result.packageInfo != null )
								fail( l, Messages3.get(523) );
							// A package declaration after any type has been declared is rejected.
							if( lastClass != null )
								fail( l, Messages3.get(524) );

							/* expect package name */
							if( l.nextToken() != -3 )
								fail( l, Messages3.get(522) );

							PackageInfo li = new PackageInfo();
							li.name = l.sval;
							li.line = l.lineno();

							/* add to result */
							result.packageInfo = li;
						}
						/* check for import declaration */
						else if( in_line_comment == 0 && word.equals( IMPORT_WORD ) ) {
							if( lastClass != null )
								fail( l, Messages3.get(526) );

							/* expect import */
							if( l.nextToken() != -3 )
								fail( l, Messages3.get(525) );

							ImportInfo ii = new ImportInfo();
							ii.name = l.sval;
							// The import's line number is stored in its flags field.
							ii.flags = l.lineno();

							/* add to result */
							result.imports.add( ii );
						}
						/* check for type declaration */
						else if( in_line_comment == 0 &&
								 (word.equals( TYPE_WORD ) ||
								  word.equals( NESTED_TYPE_WORD )) )
						{
							/* expect class name */
							skipNewlines( l );
							if( l.nextToken() != -3 )
								fail( l, Messages3.get(527) );

							SourceClassInfo ci = new SourceClassInfo();
							ci.name = l.sval;
							ci.nameOffset = l.offset();
							ci.nameLine = l.lineno();
							ci.depth = braceDepth;

							/* add to result */
							if( word.equals( TYPE_WORD ) )
								result.types.add( ci );
							else
								result.nestedTypes.add( ci );

							/* remember current class */
							if( lastClass != null ) {
								// The enclosing class and its pending method are saved so the
								// closing brace of the nested type can restore them.
								classStack.push( lastClass );
								methodStack.push( lastMethod );
							}
							lastClass = ci;
							lastMethod = null;

							/* check for supertype clause */
							skipNewlines( l );
							// Without the supertype word, the token is pushed back and the loop
							// moves on to it.
							if( l.nextToken() != -3 ||
								!l.sval.equals( SUPERTYPE_WORD ) )
							{
								l.pushBack();
								continue; /* no supertype clause */
							}
							int extendsOffset = l.offset();

							/* expect super class name */
							skipNewlines( l );
							if( l.nextToken() != -3 )
								fail( l, Messages3.get(528) );

							/* add super class */
							ci.superName = l.sval;
							ci.superOffset = extendsOffset;
							ci.superEndOffset = l.offset();
							ci.superLine = l.lineno();

							/* check for type parameters */
							skipNewlines( l );
							// Type parameters are recognised only right after the supertype name.
							// typeParamsEnd points just past the matching '>'.
							if( l.nextToken() == '<' ) {
								ci.typeParamsOffset = l.offset();
								skipTypeArgs( l );
								ci.typeParamsEnd = l.offset() + 1;
							} else
								l.pushBack();
						}
						/* check for member markers in line comments */
						else if( in_line_comment != 0 && lastClass != null &&
								 (word.equals( MEMBER_START_WORD ) ||
								  word.equals( MEMBER_END_WORD ) ||
								  word.equals( MEMBER_LINE_WORD )) )
						{
							/* check for previous unfinished member */
							if( word.equals( MEMBER_START_WORD ) )
								checkPendingProperty( lastClass, l );

							/* expect colon */
							if( l.nextToken() != ':' )
								fail( l, Messages3.format(529, word) );

							/* expect member name */
							if( l.nextToken() != -3 )
								fail( l, Messages3.format(530, word) );

							MemberInfo mi;
							if( word.equals( MEMBER_START_WORD ) ) {
								mi = new MemberInfo();
								mi.name = l.sval;
								mi.line = l.lineno();

								lastClass.members.add( mi );
							} else if( word.equals( MEMBER_END_WORD ) ) {
								/* find member */
								if( lastClass.members.size() == 0 )
									fail( l, Messages3.get(533) );
								mi = (MemberInfo) lastClass.members.get( lastClass.members.size() - 1 );
								if( mi.endLine != 0 )
									fail( l, Messages3.get(533) );
								if( !l.sval.equals( mi.name ) )
									fail( l, Messages3.format(535, l.sval, mi.name) );

								mi.endLine = l.lineno();
							} else if( word.equals( MEMBER_LINE_WORD ) ) {
								mi = new MemberInfo();
								mi.name = l.sval;
								// A line marker is open and closed at once, so it is never
								// pending.
								mi.line = mi.endLine = l.lineno();

								lastClass.members.add( mi );
							}
						}

						break;
					}

					// A call is recorded only directly inside the class body. For example, with
					// bodyDepth 0, "void foo(" at braceDepth 1 passes, while a '(' inside a method
					// body at depth 2 is skipped. The word before '(' must be plain, with no dot,
					// and must not follow "new", which excludes "= new Foo(".
					case '(': {
						/* ignore code in comments */
						if( in_line_comment != 0 )
							continue;

						/* ignore non-method calls */
						if( lastClass == null ||
							lastClass.bodyDepth != braceDepth - 1 ||
							lastWord == null ||
							lastWord.indexOf( '.' ) >= 0 ||
							"new".equals( preLastWord ) ) //$NON-NLS-1$
						{
							continue;
						}

						/* add method call */
						MethodInfo mi = new MethodInfo();
						mi.name = lastWord;
						mi.startLine = lastWord_line;
						mi.startOffset = lastWord_offset;
						mi.endOffset = l.offset();

						/* parse method args */
						try {
							// If the arguments cannot be parsed, tokens are skipped up to ')' with
							// braces still counted. The ')' is then pushed back, and no call is
							// recorded.
							mi.parameters = parseArgTypes( l );
						} catch( IOException ex ) {
							// parsing of method arguments failed
							while( token != ')' )
								trackBrace( token = l.nextToken() );
							l.pushBack();
							continue;
						}

						// This is the offset of the ')' that parseArgTypes consumed, so
						// MethodSpans can size the argument span.
						mi.startColumn = l.offset();
						lastClass.calls.add( mi );

						// The next '{' or '}' at body level is attributed to this method.
						lastMethod = mi;
						break;
					}

					case '/': {
						/* check for line comment */
						l.setCodeMode( false );
						l.setSkipWhitespace( false );
						int c = l.nextToken();
						l.setSkipWhitespace( true );
						if( c == '/' )
							in_line_comment = 1;
						else {
							l.pushBack();
							l.setCodeMode( true );
						}
						break;
					}

					case '\n': {
						/* check for line comment end */
						if( in_line_comment != 0 ) {
							in_line_comment = 0;
							l.setCodeMode( true );
						}
						break;
					}

					case '{': {
						/* ignore code in comments */
						if( in_line_comment != 0 )
							continue;

						/* check for class body start */
						if( lastClass != null && lastClass.bodyDepth < 0 ) {
							// The first '{' after a type name opens its body, and bodyDepth is
							// taken before the increment.
							lastClass.bodyDepth = braceDepth;
							lastClass.bodyStartLine = l.lineno();
						}

						/* check for method body start */
						if( lastMethod != null && lastClass != null &&
							lastClass.bodyDepth == braceDepth - 1 )
						{
							// The offset of the '{' is stored in commentLine and later read by
							// MethodSpans as the body start.
							lastMethod.commentLine = l.offset();
						}

						/* count braces */
						braceDepth++;
						break;
					}

					case '}': {
						/* ignore code in comments */
						if( in_line_comment != 0 )
							continue;

						/* count braces */
						braceDepth--;

						/* check for class end */
						if( lastClass != null &&
							lastClass.bodyDepth == braceDepth )
						{
							lastClass.bodyEndLine = l.lineno();

							/* check for unfinished member */
							checkPendingProperty( lastClass, l );

							/* remember previous class */
							if( !classStack.empty() ) {
								lastClass = (SourceClassInfo) classStack.pop();
								lastMethod = (MethodInfo) methodStack.pop();
							} else {
								lastClass = null;
								lastMethod = null;
							}
						}

						/* check for method end */
						if( lastMethod != null && lastClass != null &&
							lastClass.bodyDepth == braceDepth - 1 )
						{
							// The offset of the '}' is stored in flags and serves as the body end
							// in MethodSpans.
							lastMethod.endLine = l.lineno();
							lastMethod.flags = l.offset();

							lastMethod = null;
						}
						break;
					}

					default: {
						// Any other token clears lastWord, so a '(' after an operator or ')' is
						// not taken as a method.
						preLastWord = lastWord;
						lastWord = null;
						break;
					}
				}
			}

			// An unbalanced count fails with message 538 when negative or 539 when positive,
			// together with its absolute value.
			if( braceDepth != 0 )
				fail( l, Messages3.format(braceDepth < 0 ? 538 : 539,
					Integer.valueOf( Math.abs( braceDepth ) ) ) );

			// A member left open in the last type is reported here.
			checkPendingProperty( lastClass, l );
		} finally {
			/* close reader */
			r.close();
		}
	}

	/**
	 * Returns the first word of each argument, after an optional "final". For example, "(final
	 * String s, Map m)" gives ["String", "Map"]. The remaining tokens of each argument are skipped
	 * until ',' or ')'. A message-less IOException signals failure to the caller.
	 */
	private String[] parseArgTypes( Lexer l )
		throws IOException
	{
		skipNewlines( l );
		if( l.nextToken() == ')' )
			return EMPTY_ARGS;
		l.pushBack();

		ArrayList list = new ArrayList();

		int token;
		do {
			skipNewlines( l );

			token = l.nextToken();
			if( token == -3 && "final".equals( l.sval ) ) //$NON-NLS-1$
				token = l.nextToken();
			if( token != -3 ) {
				l.pushBack();
				throw new IOException();
			}

			list.add( l.sval );
			do {
				trackBrace( token = l.nextToken() );
			} while( token != ',' && token != ')' );
		} while( token == ',' );

		if( token != ')' ) {
			l.pushBack();
			throw new IOException();
		}

		return (String[]) list.toArray( new String[list.size()] );
	}

	/**
	 * Called after '<' is consumed. It stops just after the matching '>' or at end of input.
	 */
	private void skipTypeArgs( Lexer l )
		throws IOException
	{
		int level = 1;
		int token;
		do {
			token = l.nextToken();
			if( token == '<' )
				level++;
			else if( token == '>' )
				level--;
		} while( level > 0 && token != -1 );
	}

	/**
	 * Consumes newline tokens and pushes back the first token of any other kind.
	 */
	private void skipNewlines( Lexer l )
		throws IOException
	{
		while( l.nextToken() == '\n' );
		l.pushBack();
	}

	private void trackBrace( int token ) {
		if( token == '{' )
			braceDepth++;
		else if( token == '}' )
			braceDepth--;
	}

	/**
	 * Only the last member needs checking, because each start marker runs this check first, which
	 * keeps at most one member open.
	 */
	private void checkPendingProperty( SourceClassInfo ci, Lexer l )
		throws IOException
	{
		if( ci == null || ci.members.size() == 0 )
			return;

		MemberInfo mi = (MemberInfo) ci.members.get( ci.members.size() - 1 );
		if( mi.endLine == 0 )
			fail( l, Messages3.format(534, Integer.valueOf( mi.line )) );
	}

	private void fail( Lexer l, String message )
		throws IOException
	{
		throw new IOException( Messages3.format(521, Integer.valueOf( l.lineno() ),
			describeToken( l ), message ) );
	}

	/**
	 * A single-character token is shown quoted, so ';' becomes "';'", while quote tokens return
	 * their sval.
	 */
	private String describeToken( Lexer l ) {
		switch( l.ttype ) {
			case -3: /* word */
				return Messages3.format(544, l.sval);

			case '\n':
				return Messages3.get(543);
			case -1: /* end of input */
				return Messages3.get(542);

			case -4:
				return Messages3.get(545);

			default:
				if( l.ttype == '"' || l.ttype == '\'' )
					return l.sval;
				else
					return new String( new char[] {
						'\'', (char) l.ttype, '\'' } );
		}
	}
}
