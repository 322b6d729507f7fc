/*
 * Holds name/value pairs in insertion order, parsed from and written back to a string of
 * name=value entries split on semicolons, with backslash as the escape character passed to
 * TextUtil on both sides.
 */
package com.garvodor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ordered name/value pairs, convertible to and from a semicolon separated string.
 */
public class PreferenceValue
{
	private final Map<String, String> values = new LinkedHashMap<>();

	public PreferenceValue() {}

	public PreferenceValue( String string ) {
		for( String pair : TextUtil.splitEscaped( string, ';', '\\' ) ) {
			int pos = pair.indexOf( '=' );
			// Pairs with no '=' or an empty name (pos 0) are dropped; "a=b=c" gives name a and
			// value b=c, and a repeated name keeps the last value.
			if( pos > 0 ) {
				String name = pair.substring( 0, pos );
				String value = pair.substring( pos + 1 );
				values.put( name, value );
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder( 100 );
		for( Map.Entry<String, String> e : values.entrySet() ) {
			if( buf.length() > 0 )
				buf.append( ';' );

			buf.append( e.getKey() ).append( '=' ).append( TextUtil.escape( e.getValue(), ';', '\\' ) );
		}
		return buf.toString();
	}

	public String getValue( String name ) {
		return values.get( name );
	}

	public void put( String key, String value ) {
		values.put( key, value );
	}

	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof PreferenceValue) )
			return false;

		return values.equals( ((PreferenceValue)obj).values );
	}
}
