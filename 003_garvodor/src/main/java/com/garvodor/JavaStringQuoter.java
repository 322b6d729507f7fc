package com.garvodor;

import java.awt.Insets;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Java source text of values (string literals, insets) and checks of Java names, for the
 * generated code and the names the user types.
 */
public class JavaStringQuoter
{
	private static final HashSet<String> KEYWORDS = new HashSet<>( Arrays.asList(
		"abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", "const",
		"continue", "default", "do", "double", "else", "enum", "extends", "final", "finally", "float",
		"for", "goto", "if", "implements", "import", "instanceof", "int", "interface", "long", "native",
		"new", "package", "private", "protected", "public", "return", "short", "static", "strictfp",
		"super", "switch", "synchronized", "this", "throw", "throws", "transient", "try", "void",
		"volatile", "while", "true", "false", "null", "_" ) );

	private JavaStringQuoter() {
	}

	/**
	 * The Java string literal of s (with quotes and escapes), or "null".
	 */
	public static String quote( String s ) {
		if( s == null )
			return "null";

		StringBuilder buf = new StringBuilder( s.length() + 2 );
		buf.append( '"' );
		for( int i = 0; i < s.length(); i++ ) {
			char ch = s.charAt( i );
			switch( ch ) {
				case '"':  buf.append( "\\\"" ); break;
				case '\\': buf.append( "\\\\" ); break;
				case '\n': buf.append( "\\n" ); break;
				case '\r': buf.append( "\\r" ); break;
				case '\t': buf.append( "\\t" ); break;
				case '\b': buf.append( "\\b" ); break;
				case '\f': buf.append( "\\f" ); break;
				default:
					if( ch < 0x20 || ch == 0x7f ) {
						String hex = Integer.toHexString( ch );
						buf.append( "\\u" );
						for( int j = hex.length(); j < 4; j++ )
							buf.append( '0' );
						buf.append( hex );
					} else
						buf.append( ch );
					break;
			}
		}
		buf.append( '"' );
		return buf.toString();
	}

	/**
	 * "top, left, bottom, right"; empty for null.
	 */
	public static String format( Insets insets ) {
		if( insets == null )
			return "";
		return insets.top + ", " + insets.left + ", " + insets.bottom + ", " + insets.right;
	}

	/**
	 * Whether s is a Java identifier that is no keyword or literal.
	 */
	public static boolean isJavaIdentifier( String s ) {
		if( s == null || s.isEmpty() || isJavaKeyword( s ) )
			return false;
		if( !Character.isJavaIdentifierStart( s.charAt( 0 ) ) )
			return false;
		for( int i = 1; i < s.length(); i++ ) {
			if( !Character.isJavaIdentifierPart( s.charAt( i ) ) )
				return false;
		}
		return true;
	}

	public static boolean isJavaKeyword( String s ) {
		return KEYWORDS.contains( s );
	}
}
