package com.garvodor;

public class CharacterEditor
	extends BaseEditor
{
	private final boolean primitive;

	public CharacterEditor()
	{
		this( false );
	}

	protected CharacterEditor( boolean primitive )
	{
		this.primitive = primitive;
	}

	private Character getCharacterValue()
	{
		Object value = getValue();
		return (value instanceof Character) ? (Character) value : null;
	}

	@Override
	public String getJavaInitializationString()
	{
		Character v = getCharacterValue();
		if( v == null )
			return "null";

		char ch = v.charValue();

		String str;
		// Backslash and single quote must be escaped inside a char literal, but escapeChar returns
		// both unchanged because they are printable, so they are handled here first.
		if( ch == '\\' )
			str = "'\\\\'";
		else if( ch == '\'' )
			str = "'\\''";
		else
			str = "'" + escapeChar( ch ) + "'";

		if( !primitive &&
			!CodeGenOptions.isJava5OrLater( getContext().getFormModel() ) )
		{
			StringBuilder code = new StringBuilder();
			code.append( "new Character(" );
			code.append( str );
			code.append( ')' );
			return code.toString();
		}
		return str;
	}

	//---- text support --------------------------------------------------------

	@Override
	public String getAsText()
	{
		Character v = getCharacterValue();
		if( v == null )
			return getNullDisplayText();

		return escapeChar( v.charValue() );
	}

	@Override
	public void setAsText( String text )
	{
		if( applyText( text ) )
			return;

		setValue( parseChar( text ) );
	}

	public static String escapeChar( char ch )
	{
		switch( ch )
		{
			case 0: return "\\0";
			case '\b': return "\\b";
			case '\f': return "\\f";
			case '\n': return "\\n";
			case '\r': return "\\r";
			case '\t': return "\\t";
			default:
				// Printable ASCII up to and including 0x7f is returned as is, so 'A' gives "A".
				if( ch >= 0x20 && ch <= 0x7f )
					return Character.toString( ch );

				// other characters as four-digit unicode escape
				StringBuilder buf = new StringBuilder();
				buf.append( "\\u" );
				String chStr = Integer.toHexString( ch );
				for( int i = 4 - chStr.length(); i > 0; i-- )
					buf.append( '0' );
				buf.append( chStr );
				return buf.toString();
		}
	}

	private static Character parseChar( String text )
	{
		int len = text.length();
		if( len == 0 )
			return null;

		char ch = text.charAt( 0 );

		// A single character is taken literally, a lone backslash included.
		if( len == 1 )
			return new Character( ch );

		// Two characters starting with a backslash: the listed letters map to control characters,
		// and any other second character is taken as is, so \\ gives a backslash and \x gives 'x'.
		if( len == 2 && ch == '\\' )
		{
			switch( text.charAt( 1 ) )
			{
				case '0': ch = 0; break;
				case 'b': ch = '\b'; break;
				case 'n': ch = '\n'; break;
				case 'r': ch = '\r'; break;
				case 't': ch = '\t'; break;
				case 'f': ch = '\f'; break;
				default: ch = text.charAt( 1 ); break;
			}
			return new Character( ch );
		}

		// hexadecimal character
		if( len > 2 && ch == '\\' && text.charAt( 1 ) == 'u' )
		{
			String hex = text.substring( 2 );
			try
			{
				int i = Integer.parseInt( hex, 16 );
				return new Character( (char) i );
			}
			catch( NumberFormatException ex )
			{
				throw new IllegalArgumentException( PropertyEditorMessages.getMessage( 768, hex ) );
			}
		}

		// Any other text of two or more characters, such as "ab", is rejected with an exception.
		throw new IllegalArgumentException( PropertyEditorMessages.getMessage( 769, text ) );
	}
}
