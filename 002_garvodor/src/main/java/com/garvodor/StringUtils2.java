package com.garvodor;

import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.Array;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Objects;
import java.util.StringTokenizer;

/**
 * String, array and small event-queue helpers.
 */
public class StringUtils2
{
	public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/** sort order of names in combo boxes: case-insensitive */
	public static final Comparator<String> SORT_ORDER = String.CASE_INSENSITIVE_ORDER;

	/** whether dialogs use the compact layout (system property "garvodor.compactLayout") */
	public static final boolean COMPACT_LAYOUT = Boolean.getBoolean( "garvodor.compactLayout" );

	/** whether combo boxes use the default prototype value (system property "garvodor.defaultPrototype") */
	public static boolean useDefaultPrototype = Boolean.getBoolean( "garvodor.defaultPrototype" );

	//---- comparing ----

	public static boolean safeEquals( Object o1, Object o2 ) {
		return Objects.equals( o1, o2 );
	}

	//---- strings ----

	public static String escapeHtml( String s ) {
		if( s == null )
			return null;
		StringBuilder buf = new StringBuilder( s.length() + 16 );
		for( int i = 0; i < s.length(); i++ ) {
			char ch = s.charAt( i );
			switch( ch ) {
				case '&': buf.append( "&amp;" ); break;
				case '<': buf.append( "&lt;" ); break;
				case '>': buf.append( "&gt;" ); break;
				case '"': buf.append( "&quot;" ); break;
				default:  buf.append( ch ); break;
			}
		}
		return buf.toString();
	}

	/**
	 * "javax.swing.JButton" gives "JButton"; inner classes keep their '$'.
	 */
	public static String unqualifiedClassName( String className ) {
		if( className == null )
			return null;
		return className.substring( className.lastIndexOf( '.' ) + 1 );
	}

	public static String unqualifiedClassName( Class<?> cls ) {
		return unqualifiedClassName( cls.getName() );
	}

	/**
	 * Replaces all occurrences (no regular expression).
	 */
	public static String replace( String s, String oldStr, String newStr ) {
		return s.replace( oldStr, newStr );
	}

	public static String nullIfEmpty( String s ) {
		return (s != null && s.isEmpty()) ? null : s;
	}

	public static String trimToNull( String s ) {
		if( s == null )
			return null;
		s = s.trim();
		return s.isEmpty() ? null : s;
	}

	public static String nullToEmpty( Object s ) {
		return (s != null) ? s.toString() : "";
	}

	public static <T> T defaultIfNull( T value, T defaultValue ) {
		return (value != null) ? value : defaultValue;
	}

	public static String removeSuffix( String s, String suffix ) {
		return s.endsWith( suffix ) ? s.substring( 0, s.length() - suffix.length() ) : s;
	}

	public static String removePrefix( String s, String prefix ) {
		return s.startsWith( prefix ) ? s.substring( prefix.length() ) : s;
	}

	/**
	 * The prefix followed by the name with an upper-case first letter: ("get", "text") gives "getText".
	 */
	public static String capitalize( String prefix, String name ) {
		return prefix + capitalizeFirst( name );
	}

	public static String capitalizeFirst( String s ) {
		if( s == null || s.isEmpty() )
			return s;
		return Character.toUpperCase( s.charAt( 0 ) ) + s.substring( 1 );
	}

	/**
	 * Upper-case first letter of each word; the rest lower-case.
	 */
	public static String toTitleCase( String s ) {
		StringBuilder buf = new StringBuilder( s.length() );
		boolean start = true;
		for( int i = 0; i < s.length(); i++ ) {
			char ch = s.charAt( i );
			if( Character.isLetterOrDigit( ch ) ) {
				buf.append( start ? Character.toUpperCase( ch ) : Character.toLowerCase( ch ) );
				start = false;
			} else {
				buf.append( ch );
				start = true;
			}
		}
		return buf.toString();
	}

	public static String quote( String s ) {
		return "\"" + s + "\"";
	}

	/**
	 * A Java string literal: quoted and escaped; null gives "null".
	 */
	public static String toStringLiteral( String s ) {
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
					if( ch < 0x20 || ch > 0x7e ) {
						buf.append( "\\u" );
						String hex = Integer.toHexString( ch );
						for( int j = hex.length(); j < 4; j++ )
							buf.append( '0' );
						buf.append( hex );
					} else
						buf.append( ch );
			}
		}
		buf.append( '"' );
		return buf.toString();
	}

	/**
	 * Resolves the backslash escapes \n, \r, \t, \\ and \" (others keep the character).
	 */
	public static String unescape( String s ) {
		if( s == null || s.indexOf( '\\' ) < 0 )
			return s;
		StringBuilder buf = new StringBuilder( s.length() );
		for( int i = 0; i < s.length(); i++ ) {
			char ch = s.charAt( i );
			if( ch == '\\' && i + 1 < s.length() ) {
				char next = s.charAt( ++i );
				switch( next ) {
					case 'n': buf.append( '\n' ); break;
					case 'r': buf.append( '\r' ); break;
					case 't': buf.append( '\t' ); break;
					default:  buf.append( next ); break;
				}
			} else
				buf.append( ch );
		}
		return buf.toString();
	}

	/**
	 * Unicode normalization (composed form), e.g. for file names from Mac file systems.
	 */
	public static String normalize( String s ) {
		return (s != null) ? Normalizer.normalize( s, Normalizer.Form.NFC ) : null;
	}

	/**
	 * "name (detail)".
	 */
	public static String appendDetail( String name, String detail ) {
		return name + " (" + detail + ")";
	}

	/**
	 * The name with the unqualified class name: "name (JButton)".
	 */
	public static String withType( String name, String className ) {
		return appendDetail( name, unqualifiedClassName( className ) );
	}

	/**
	 * An event method with its property: "propertyChange (text)".
	 */
	public static String combine( String methodName, String propertyName ) {
		return appendDetail( methodName, propertyName );
	}

	/**
	 * A class name for display: nested classes with '.' instead of '$'.
	 */
	public static String formatTypeName( String className ) {
		return className.replace( '$', '.' );
	}

	/**
	 * A file name followed by its folder in the secondary style.
	 */
	public static FormNode nameWithPath( String name, String path ) {
		return new FormNode( name ).append( "  " ).append( path, Colors.SECONDARY );
	}

	/**
	 * The i18n key prefix of a form: its unqualified class name.
	 */
	public static String buildKeyPrefix( String formName ) {
		return unqualifiedClassName( formName );
	}

	/**
	 * Whether a path lies in a folder: equal or below it ('/' separated).
	 */
	public static boolean startsWithPath( String folder, String path ) {
		if( !path.startsWith( folder ) )
			return false;
		return path.length() == folder.length() || folder.endsWith( "/" ) || path.charAt( folder.length() ) == '/';
	}

	/**
	 * A path resolved against a folder, unless it is absolute.
	 */
	public static String getFullPath( File folder, String path ) {
		File file = new File( path );
		return (file.isAbsolute() || folder == null) ? file.getPath() : new File( folder, path ).getPath();
	}

	/**
	 * Matches a name against a pattern with '*' (any characters) and '?' (one character).
	 */
	public static boolean matchesPattern( String pattern, String name ) {
		return matches( pattern, 0, name, 0 );
	}

	private static boolean matches( String pattern, int pi, String name, int ni ) {
		while( pi < pattern.length() ) {
			char p = pattern.charAt( pi );
			if( p == '*' ) {
				for( int i = ni; i <= name.length(); i++ ) {
					if( matches( pattern, pi + 1, name, i ) )
						return true;
				}
				return false;
			}
			if( ni >= name.length() || (p != '?' && p != name.charAt( ni )) )
				return false;
			pi++;
			ni++;
		}
		return ni == name.length();
	}

	/**
	 * Whether a class name matches a key that is a class name, a package ("pkg.*") or a pattern.
	 */
	public static boolean matchesClassName( String className, String key ) {
		if( key.endsWith( ".*" ) ) {
			String pkg = key.substring( 0, key.length() - 1 );
			return className.startsWith( pkg ) && className.indexOf( '.', pkg.length() ) < 0;
		}
		return matchesPattern( key, className );
	}

	//---- splitting and joining ----

	/**
	 * Splits at any of the delimiter characters; empty parts are dropped.
	 */
	public static String[] split( String s, String delimiters ) {
		StringTokenizer st = new StringTokenizer( s, delimiters );
		String[] result = new String[st.countTokens()];
		for( int i = 0; i < result.length; i++ )
			result[i] = st.nextToken();
		return result;
	}

	/**
	 * Splits at the separator; a separator or escape character after the escape character is
	 * taken literally (escape '\0' = none). Empty parts are null.
	 */
	public static String[] split( String s, char separator, char escape ) {
		ArrayList<String> parts = new ArrayList<>();
		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < s.length(); i++ ) {
			char ch = s.charAt( i );
			if( escape != 0 && ch == escape && i + 1 < s.length() )
				buf.append( s.charAt( ++i ) );
			else if( ch == separator ) {
				parts.add( (buf.length() > 0) ? buf.toString() : null );
				buf.setLength( 0 );
			} else
				buf.append( ch );
		}
		parts.add( (buf.length() > 0) ? buf.toString() : null );
		return parts.toArray( new String[parts.size()] );
	}

	public static String join( Object[] items, String separator ) {
		return join( Arrays.asList( items ), separator );
	}

	public static String join( Collection<?> items, String separator ) {
		StringBuilder buf = new StringBuilder();
		for( Object item : items ) {
			if( buf.length() > 0 )
				buf.append( separator );
			buf.append( item );
		}
		return buf.toString();
	}

	/**
	 * Joins so that {@link #split(String, char, char)} gives the parts back: separator and escape
	 * characters in the parts are escaped; null parts are empty.
	 */
	public static String join( String[] items, char separator, char escape ) {
		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < items.length; i++ ) {
			if( i > 0 )
				buf.append( separator );
			String item = items[i];
			if( item == null )
				continue;
			for( int j = 0; j < item.length(); j++ ) {
				char ch = item.charAt( j );
				if( ch == separator || ch == escape )
					buf.append( escape );
				buf.append( ch );
			}
		}
		return buf.toString();
	}

	/**
	 * Ascending indices as ranges of consecutive indices: {1,2,3,7} gives {{1,3},{7,7}}.
	 */
	public static int[][] findRanges( int[] indices ) {
		ArrayList<int[]> ranges = new ArrayList<>();
		for( int i = 0; i < indices.length; ) {
			int start = indices[i];
			int end = start;
			i++;
			while( i < indices.length && indices[i] == end + 1 ) {
				end++;
				i++;
			}
			ranges.add( new int[] { start, end } );
		}
		return ranges.toArray( new int[ranges.size()][] );
	}

	//---- arrays ----

	public static int indexOf( Object[] array, Object value ) {
		for( int i = 0; i < array.length; i++ ) {
			if( Objects.equals( array[i], value ) )
				return i;
		}
		return -1;
	}

	public static boolean contains( Object[] array, Object value ) {
		return indexOf( array, value ) >= 0;
	}

	public static <T> T[] removeAt( T[] array, int index ) {
		@SuppressWarnings( "unchecked" )
		T[] result = (T[]) Array.newInstance( array.getClass().getComponentType(), array.length - 1 );
		System.arraycopy( array, 0, result, 0, index );
		System.arraycopy( array, index + 1, result, index, array.length - index - 1 );
		return result;
	}

	public static <T> T[] insertAt( T[] array, int index, T item ) {
		T[] result = Arrays.copyOf( array, array.length + 1 );
		System.arraycopy( array, index, result, index + 1, array.length - index );
		result[index] = item;
		return result;
	}

	public static <T> T[] append( T[] array, T item ) {
		return insertAt( array, array.length, item );
	}

	/**
	 * Appends the item; an equal item already in the array is moved to the end.
	 */
	public static String[] appendUnique( String[] array, String item ) {
		int index = indexOf( array, item );
		if( index >= 0 )
			array = removeAt( array, index );
		return append( array, item );
	}

	public static <T> T[] concat( T[] array1, T[] array2 ) {
		T[] result = Arrays.copyOf( array1, array1.length + array2.length );
		System.arraycopy( array2, 0, result, array1.length, array2.length );
		return result;
	}

	/**
	 * A copy of the array with the null items replaced.
	 */
	public static String[] fillNulls( String[] values, String nullString ) {
		String[] result = values.clone();
		for( int i = 0; i < result.length; i++ ) {
			if( result[i] == null )
				result[i] = nullString;
		}
		return result;
	}

	/**
	 * The items that are instances of the type.
	 */
	public static <T> T[] filter( Collection<?> items, Class<T> type ) {
		ArrayList<T> result = new ArrayList<>();
		for( Object item : items ) {
			if( type.isInstance( item ) )
				result.add( type.cast( item ) );
		}
		@SuppressWarnings( "unchecked" )
		T[] array = (T[]) Array.newInstance( type, result.size() );
		return result.toArray( array );
	}

	public static <T> T[] filter( Object[] items, Class<T> type ) {
		return filter( Arrays.asList( items ), type );
	}

	//---- numbers and types ----

	public static int clamp( int value, int min, int max ) {
		return Math.max( min, Math.min( max, value ) );
	}

	public static float clamp( float value, float min, float max ) {
		return Math.max( min, Math.min( max, value ) );
	}

	/**
	 * A number of the given class (Integer, Long, Short, Byte, Float, Double) with the value.
	 */
	public static Number createNumber( Class<? extends Number> numberClass, int value ) {
		if( numberClass == Long.class || numberClass == long.class )
			return (long) value;
		if( numberClass == Short.class || numberClass == short.class )
			return (short) value;
		if( numberClass == Byte.class || numberClass == byte.class )
			return (byte) value;
		if( numberClass == Float.class || numberClass == float.class )
			return (float) value;
		if( numberClass == Double.class || numberClass == double.class )
			return (double) value;
		return value;
	}

	/**
	 * The wrapper class of a primitive type, else the type itself.
	 */
	public static Class<?> boxedType( Class<?> type ) {
		if( !type.isPrimitive() )
			return type;
		if( type == int.class ) return Integer.class;
		if( type == boolean.class ) return Boolean.class;
		if( type == long.class ) return Long.class;
		if( type == double.class ) return Double.class;
		if( type == float.class ) return Float.class;
		if( type == char.class ) return Character.class;
		if( type == short.class ) return Short.class;
		if( type == byte.class ) return Byte.class;
		return Void.class;
	}

	//---- event queue ----

	/**
	 * Runs the runnable later on the event queue. While a run is pending, further calls only
	 * replace the runnable, so it runs once with the latest one.
	 */
	public static void invokeLaterOnce( ObjectHolder<Runnable> pending, Runnable runnable ) {
		synchronized( pending ) {
			boolean scheduled = (pending.value != null);
			pending.value = runnable;
			if( scheduled )
				return;
		}
		EventQueue.invokeLater( () -> {
			Runnable r;
			synchronized( pending ) {
				r = pending.value;
				pending.value = null;
			}
			if( r != null )
				r.run();
		} );
	}

	/**
	 * Runs the runnable later on the event queue unless a run is already pending (then the
	 * pending one runs).
	 */
	public static void runGuarded( BooleanHolder2 pending, Runnable runnable ) {
		if( pending.flag )
			return;
		pending.flag = true;
		EventQueue.invokeLater( () -> {
			pending.flag = false;
			runnable.run();
		} );
	}
}
