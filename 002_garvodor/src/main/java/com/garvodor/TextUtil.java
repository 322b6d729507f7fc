package com.garvodor;

import java.util.ArrayList;

/**
 * Text helpers: separator lists with an escape character, and normalized field text.
 */
public class TextUtil
{
	/**
	 * Splits the string at each separator that is not preceded by the escape character and
	 * removes the escape characters. An empty string gives no parts.
	 */
	public static String[] splitEscaped( String s, char separator, char escape ) {
		ArrayList<String> parts = new ArrayList<>();
		if( s == null || s.isEmpty() )
			return new String[0];

		StringBuilder part = new StringBuilder();
		int length = s.length();
		for( int i = 0; i < length; i++ ) {
			char ch = s.charAt( i );
			if( ch == escape && i + 1 < length )
				part.append( s.charAt( ++i ) );
			else if( ch == separator ) {
				parts.add( part.toString() );
				part.setLength( 0 );
			} else
				part.append( ch );
		}
		parts.add( part.toString() );
		return parts.toArray( new String[parts.size()] );
	}

	/**
	 * Precedes each separator and escape character in the string with the escape character,
	 * so that {@link #splitEscaped} gives the string back.
	 */
	public static String escape( String s, char separator, char escape ) {
		if( s == null )
			return "";

		StringBuilder buf = new StringBuilder( s.length() + 8 );
		for( int i = 0; i < s.length(); i++ ) {
			char ch = s.charAt( i );
			if( ch == separator || ch == escape )
				buf.append( escape );
			buf.append( ch );
		}
		return buf.toString();
	}

	/**
	 * The trimmed text, or null when it is empty.
	 */
	public static String normalize( String s ) {
		if( s == null )
			return null;
		s = s.trim();
		return s.isEmpty() ? null : s;
	}
}
