package com.garvodor;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.prefs.Preferences;

/**
 * Reads and writes typed values in preferences nodes. The put methods remove a key whose value
 * equals the default, so that a node holds only what differs from the defaults.
 */
public class PreferencesUtil
{
	private PreferencesUtil() {
	}

	//---- simple values ------------------------------------------------------

	public static void put( Preferences prefs, String key, boolean value, boolean defaultValue ) {
		putBoolean( prefs, key, value, defaultValue );
	}

	public static void put( Preferences prefs, String key, int value, int defaultValue ) {
		putInt( prefs, key, value, defaultValue );
	}

	public static void put( Preferences prefs, String key, String value, String defaultValue ) {
		putString( prefs, key, value, defaultValue );
	}

	public static void putBoolean( Preferences prefs, String key, boolean value, boolean defaultValue ) {
		if( value == defaultValue )
			prefs.remove( key );
		else
			prefs.putBoolean( key, value );
	}

	public static void putInt( Preferences prefs, String key, int value, int defaultValue ) {
		if( value == defaultValue )
			prefs.remove( key );
		else
			prefs.putInt( key, value );
	}

	/**
	 * A null value or one equal to the default removes the key.
	 */
	public static void putString( Preferences prefs, String key, String value, String defaultValue ) {
		if( value == null || value.equals( defaultValue ) )
			prefs.remove( key );
		else
			prefs.put( key, value );
	}

	//---- long strings -------------------------------------------------------

	/**
	 * Stores a string of any length: a string longer than a preferences value may be is split
	 * into the keys key, key.1, key.2, ... A null value removes them.
	 */
	public static void putString( Preferences prefs, String key, String value ) {
		int max = Preferences.MAX_VALUE_LENGTH;
		int parts = 0;
		if( value != null ) {
			for( int i = 0; i == 0 || i < value.length(); i += max, parts++ )
				prefs.put( partKey( key, parts ), value.substring( i, Math.min( i + max, value.length() ) ) );
		}
		for( int i = parts; prefs.get( partKey( key, i ), null ) != null; i++ )
			prefs.remove( partKey( key, i ) );
	}

	public static String getString( Preferences prefs, String key, String defaultValue ) {
		String value = prefs.get( key, null );
		if( value == null )
			return defaultValue;

		StringBuilder buf = new StringBuilder( value );
		for( int i = 1; (value = prefs.get( partKey( key, i ), null )) != null; i++ )
			buf.append( value );
		return buf.toString();
	}

	private static String partKey( String key, int part ) {
		return (part == 0) ? key : key + "." + part;
	}

	//---- string arrays ------------------------------------------------------

	/**
	 * Stores the array as the keys key.count, key.0, key.1, ...
	 */
	public static void putStringArray( Preferences prefs, String key, String[] values ) {
		int oldCount = prefs.getInt( key + ".count", 0 );
		for( int i = values.length; i < oldCount; i++ )
			prefs.remove( key + "." + i );
		if( values.length == 0 )
			prefs.remove( key + ".count" );
		else
			prefs.putInt( key + ".count", values.length );
		for( int i = 0; i < values.length; i++ )
			prefs.put( key + "." + i, values[i] );
	}

	public static String[] getStringArray( Preferences prefs, String key ) {
		int count = prefs.getInt( key + ".count", 0 );
		ArrayList<String> values = new ArrayList<>( count );
		for( int i = 0; i < count; i++ ) {
			String value = prefs.get( key + "." + i, null );
			if( value != null )
				values.add( value );
		}
		return values.toArray( new String[values.size()] );
	}

	//---- encoded strings ----------------------------------------------------

	/**
	 * Stores a string that may hold control characters (e.g. a line separator), escaped.
	 */
	public static void putEncodedString( Preferences prefs, String key, String value ) {
		if( value == null ) {
			prefs.remove( key );
			return;
		}
		StringBuilder buf = new StringBuilder();
		for( char ch : value.toCharArray() ) {
			switch( ch ) {
				case '\\': buf.append( "\\\\" ); break;
				case '\r': buf.append( "\\r" ); break;
				case '\n': buf.append( "\\n" ); break;
				case '\t': buf.append( "\\t" ); break;
				default:   buf.append( ch ); break;
			}
		}
		prefs.put( key, buf.toString() );
	}

	public static String getEncodedString( Preferences prefs, String key, String defaultValue ) {
		String value = prefs.get( key, null );
		if( value == null )
			return defaultValue;

		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < value.length(); i++ ) {
			char ch = value.charAt( i );
			if( ch == '\\' && i + 1 < value.length() ) {
				char next = value.charAt( ++i );
				switch( next ) {
					case 'r': ch = '\r'; break;
					case 'n': ch = '\n'; break;
					case 't': ch = '\t'; break;
					default:  ch = next; break;
				}
			}
			buf.append( ch );
		}
		return buf.toString();
	}

	//---- dimension ----------------------------------------------------------

	public static void putDimension( Preferences prefs, String key, Dimension size ) {
		if( size == null )
			prefs.remove( key );
		else
			prefs.put( key, size.width + "," + size.height );
	}

	public static Dimension getDimension( Preferences prefs, String key, Dimension defaultValue ) {
		String value = prefs.get( key, null );
		int sep = (value != null) ? value.indexOf( ',' ) : -1;
		if( sep < 0 )
			return defaultValue;
		try {
			return new Dimension( Integer.parseInt( value.substring( 0, sep ).trim() ),
				Integer.parseInt( value.substring( sep + 1 ).trim() ) );
		} catch( NumberFormatException ex ) {
			return defaultValue;
		}
	}

	//---- keys ---------------------------------------------------------------

	public static void removeKeys( Preferences prefs, String... keys ) {
		for( String key : keys )
			prefs.remove( key );
	}
}
