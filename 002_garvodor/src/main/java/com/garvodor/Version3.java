/*
 * Holds a dotted numeric version, parsed from text or built from int parts with an optional
 * suffix, compares versions part by part with missing parts counted as 0, and formats a short form
 * with trailing zeros dropped and extra parts shown as a build. Equality uses the text only, so
 * "1.0" and "1.0.0" compare as 0 yet are not equal.
 */
package com.garvodor;

import java.util.StringTokenizer;

/**
 * Represents an application version.
 *
 * * Handles versions like "1.254.1.0", "4.2" or "42".
 * * Handles version suffixes like "Beta2".
 */
public class Version3
	implements Comparable
{
	private final String text;
	private final int[] parts;
	private final String suffix;

	public Version3( int[] parts, String suffix ) {
		// create text representation
		StringBuilder buf = new StringBuilder( parts.length * 3 );
		for( int i = 0; i < parts.length; i++ ) {
			if( i > 0 )
				buf.append( '.' );
			buf.append( parts[i] );
		}

		this.text = buf.toString();
		this.parts = parts;
		this.suffix = suffix;
	}

	public Version3( String text ) {
		this.text = text;
		this.parts = parseParts( text );
		this.suffix = null;
	}

	public static int[] parseParts( String text ) {
		// determine parts
		StringTokenizer st = new StringTokenizer( text, "." );
		int[] parts = new int[st.countTokens()];
		for( int i = 0; i < parts.length; i++ )
			parts[i] = Integer.parseInt( st.nextToken() );

		return parts;
	}

	public static boolean isValid( String text ) {
		try {
			parseParts( text );
			return true;
		} catch( NumberFormatException ex ) {
			return false;
		}
	}

	/**
	 * Compares only the version parts and ignore the suffix.
	 */
	public int compareParts( Version3 o ) {
		int len1 = parts.length;
		int len2 = o.parts.length;
		int maxLen = Math.max( len1, len2 );

		for( int i = 0; i < maxLen; i++ ) {
			int a = (i < len1) ? parts[i] : 0;
			int b = (i < len2) ? o.parts[i] : 0;
			if( a != b )
				return a - b;
		}
		return 0;
	}

	@Override
	public boolean equals( Object obj ) {
		if( obj == this )
			return true;
		if( !(obj instanceof Version3) )
			return false;

		return text.equals( ((Version3)obj).text );
	}

	@Override
	public int hashCode() {
		return text.hashCode();
	}

	@Override
	public String toString() {
		return text;
	}

	public String toShortString() {
		return toString2( 4 );
	}

	public String toString2( int partCount ) {
		// determine part count to print
		int last = Math.min( partCount, parts.length ) - 1;
		for( int i = last; i > 0 && parts[i] == 0; i-- )
			last--;

		// create text representation
		StringBuilder buf = new StringBuilder( parts.length * 3 );
		for( int i = 0; i <= last; i++ ) {
			if( i > 0 )
				buf.append( '.' );
			buf.append( parts[i] );
		}

		if( suffix != null && suffix.length() > 0 )
			buf.append( ' ' ).append( suffix );

		if( partCount < parts.length ) {
			buf.append( " (" ).append( "Build " );
			for( int i = partCount; i < parts.length; i++ ) {
				if( i > partCount )
					buf.append( '.' );
				buf.append( parts[i] );
			}
			buf.append( ")" );
		}

		return buf.toString();
	}

	// implement Comparable
	@Override
	public int compareTo( Object o ) {
		return compareParts( (Version3) o );
	}
}
