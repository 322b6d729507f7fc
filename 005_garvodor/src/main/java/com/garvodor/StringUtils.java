/*
 * Static helpers shared by the designer: null-safe comparison, turning null and empty values into
 * each other, escaping, splitting and joining text, wildcard matching, shortening class names,
 * arrays that grow or shrink by one, and three ways to run a task on the event dispatch thread.
 * Many public methods are aliases that forward to a single implementation, so a change to that
 * implementation reaches all of its aliases. The array helpers return a new array and leave their
 * argument as it is; the one exception is remove(array, value), which returns the argument itself
 * when nothing matches. The scheduling helpers keep their state in holders that the caller owns
 * and pass in.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Objects;
import java.util.StringTokenizer;

/**
 * Static helpers for strings, class names and arrays, and for running a task once
 * on the event dispatch thread.
 */
public class StringUtils
{
	/**
	 * Each value is read once, when the class loads; Boolean.getBoolean is true only for the text
	 * "true", in any case. IS_MAC uses an empty default name, so a missing os.name gives false.
	 */
	static final boolean DEBUG = Boolean.getBoolean( "garvodor.debug" );
	static final boolean IS_MAC = System.getProperty( "os.name", "" ).startsWith( "Mac" );

	// combo box and window behaviour switches
	static boolean usePrototypeDisplayValue = true;
	static boolean prototypeDisplay = true;
	static boolean reducedEffects = Boolean.getBoolean( "garvodor.reducedEffects" );
	static boolean resizeListenerEnabled = true;

	/** Compares the string forms of two objects, ignoring case. */
	static final Comparator<Object> NAME_COMPARATOR = new Comparator<Object>() {
		@Override
		public int compare( Object o1, Object o2 ) {
			// String.valueOf turns null into the text "null", so a null element sorts as that
			// word, not first.
			return String.valueOf( o1 ).compareToIgnoreCase( String.valueOf( o2 ) );
		}
	};
	/**
	 * Lowercase hex digits, indexed by a value from 0 to 15.
	 */
	static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	static final Comparator<String> COMPARATOR = new Comparator<String>() {
		@Override
		public int compare( String s1, String s2 ) {
			// Unlike NAME_COMPARATOR, this throws NullPointerException for a null string.
			return s1.compareToIgnoreCase( s2 );
		}
	};

	//---- equality ----------------------------------------------------------

	/** Null-safe equality; arrays are compared element by element. */
	public static boolean equal( Object o1, Object o2 ) {
		// deepEquals treats two nulls as equal and compares arrays, primitive arrays included,
		// element by element, so new int[]{1,2} equals another new int[]{1,2}.
		return Objects.deepEquals( o1, o2 );
	}

	/**
	 * This and the following methods down to valuesEqual and equalValues forward to equal
	 * unchanged; isDifferent is its negation.
	 */
	public static boolean equals( Object o1, Object o2 ) {
		return equal( o1, o2 );
	}

	public static boolean isEqual( Object o1, Object o2 ) {
		return equal( o1, o2 );
	}

	public static boolean areEqual( Object o1, Object o2 ) {
		return equal( o1, o2 );
	}

	public static boolean equalsSafe( Object o1, Object o2 ) {
		return equal( o1, o2 );
	}

	public static boolean equalNullSafe( Object o1, Object o2 ) {
		return equal( o1, o2 );
	}

	public static boolean equalsNullSafe( Object o1, Object o2 ) {
		return equal( o1, o2 );
	}

	public static boolean objectsEqual( Object o1, Object o2 ) {
		return equal( o1, o2 );
	}

	public static boolean safeEquals( Object o1, Object o2 ) {
		return equal( o1, o2 );
	}

	public static boolean valuesEqual( Object o1, Object o2 ) {
		return equal( o1, o2 );
	}

	public static boolean equalValues( Object o1, Object o2 ) {
		return equal( o1, o2 );
	}

	public static boolean sameText( String s, Object o ) {
		return equal( s, o );
	}

	public static boolean isDifferent( Object o1, Object o2 ) {
		return !equal( o1, o2 );
	}

	public static boolean isSameFont( Font f1, Font f2 ) {
		if( f1 == null || f2 == null )
			return f1 == f2;
		// Only the family, style and fractional size are compared, so fonts that differ in any
		// other attribute count as equal. Two nulls are equal; a single null is not.
		return f1.getFamily().equals( f2.getFamily() ) &&
			f1.getStyle() == f2.getStyle() &&
			f1.getSize2D() == f2.getSize2D();
	}

	public static float clamp( float value, float min, float max ) {
		// Math.min caps the value at max first, then Math.max raises it to min, so when min > max
		// the result is min: clamp(5, 8, 3) gives 8.
		return Math.max( min, Math.min( max, value ) );
	}

	/** Compares two values by their string form; null sorts first. */
	public static int compareNullable( Object o1, Object o2 ) {
		if( o1 == o2 )
			return 0;
		if( o1 == null )
			return -1;
		if( o2 == null )
			return 1;
		// Compares the texts, so numbers sort as text: 10 comes before 9.
		return o1.toString().compareTo( o2.toString() );
	}

	//---- null and empty ----------------------------------------------------

	public static String emptyToNull( String s ) {
		return (s != null && s.length() > 0) ? s : null;
	}

	public static String nullIfEmpty( String s ) {
		return emptyToNull( s );
	}

	public static String trimToNull( String s ) {
		// A string of only whitespace also becomes null, because trimming leaves it empty.
		return (s != null) ? emptyToNull( s.trim() ) : null;
	}

	public static String nullToEmpty( Object o ) {
		return (o != null) ? o.toString() : "";
	}

	public static String normalize( String s ) {
		return (s != null) ? s.trim() : "";
	}

	public static <T> T orDefault( T value, T defaultValue ) {
		return (value != null) ? value : defaultValue;
	}

	public static <T> T defaultIfNull( T value, T defaultValue ) {
		return orDefault( value, defaultValue );
	}

	/** Returns null if the value equals the default value, else the value. */
	public static <T> T nullIfEqual( T value, T defaultValue ) {
		// Because this uses deepEquals, an array equal to the default becomes null too.
		return equal( value, defaultValue ) ? null : value;
	}

	public static <T> T nullIfDefault( T value, T defaultValue ) {
		return nullIfEqual( value, defaultValue );
	}

	//---- texts -------------------------------------------------------------

	public static String join( Object[] values, String separator ) {
		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < values.length; i++ ) {
			if( i > 0 )
				buf.append( separator );
			// StringBuilder.append writes a null element as "null"; an empty array gives an empty
			// string.
			buf.append( values[i] );
		}
		return buf.toString();
	}

	public static String join( Object[] values, char separator ) {
		return join( values, String.valueOf( separator ) );
	}

	/**
	 * The counterpart of split(s, separator, escape): separators and escape characters within a
	 * value get the escape character before them; a null value is an empty part.
	 */
	public static String join( String[] values, char separator, char escape ) {
		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < values.length; i++ ) {
			if( i > 0 )
				buf.append( separator );
			String value = values[i];
			// The separator has already been written, so a null value becomes an empty part, which
			// split reads back as null; an empty string value comes back as null as well.
			if( value == null )
				continue;
			for( int j = 0; j < value.length(); j++ ) {
				char ch = value.charAt( j );
				// With ',' as separator and '\' as escape, the values {"a,b", "c"} give a\,b,c.
				if( ch == separator || ch == escape )
					buf.append( escape );
				buf.append( ch );
			}
		}
		return buf.toString();
	}

	/**
	 * Unlike the separator-and-escape form of split, this drops empty parts, because
	 * StringTokenizer skips consecutive delimiters: "a,,b" gives two parts.
	 */
	public static String[] split( String s, String delimiters ) {
		return tokenize( s, delimiters );
	}

	public static String[] split( String s ) {
		return tokenize( s, ", \t\r\n" );
	}

	public static String[] tokenize( String s, String delimiters ) {
		StringTokenizer st = new StringTokenizer( s, delimiters );
		// countTokens sizes the array first, so nextToken is called exactly that many times; a
		// string of only delimiters gives an empty array.
		String[] result = new String[st.countTokens()];
		for( int i = 0; i < result.length; i++ )
			result[i] = st.nextToken();
		return result;
	}

	public static String[] split( String s, char separator, char escape ) {
		// Integer.MAX_VALUE means the number of parts is in effect unlimited.
		return split( s, separator, escape, Integer.MAX_VALUE );
	}

	/**
	 * Splits at the separator; the escape character takes the next character literally.
	 * Empty parts are null. At most maxParts parts are returned; the last one holds the rest.
	 */
	public static String[] split( String s, char separator, char escape, int maxParts ) {
		ArrayList<String> parts = new ArrayList<>();
		StringBuilder buf = new StringBuilder();
		int len = s.length();
		for( int i = 0; i < len; i++ ) {
			char ch = s.charAt( i );
			// A '\0' escape turns escaping off. An escape as the last character is kept as an
			// ordinary character.
			if( ch == escape && escape != '\0' && i + 1 < len )
				buf.append( s.charAt( ++i ) );
			else if( ch == separator && parts.size() < maxParts - 1 ) {
				// Once maxParts - 1 parts are collected, further separators stay in the text of
				// the last part: "a:b:c" with maxParts 2 gives "a" and "b:c".
				parts.add( emptyToNull( buf.toString() ) );
				buf.setLength( 0 );
			} else
				buf.append( ch );
		}
		// The last part is always added, so an empty input gives one null part and a trailing
		// separator gives a trailing null.
		parts.add( emptyToNull( buf.toString() ) );
		return parts.toArray( new String[parts.size()] );
	}

	public static String replace( String s, String find, String replacement ) {
		return s.replace( find, replacement );
	}

	public static String replace( String s, char find, char replacement ) {
		return s.replace( find, replacement );
	}

	public static String capitalize( String s ) {
		if( s == null || s.isEmpty() )
			return s;
		return Character.toUpperCase( s.charAt( 0 ) ) + s.substring( 1 );
	}

	public static String uncapitalize( String s ) {
		if( s == null || s.isEmpty() )
			return s;
		return Character.toLowerCase( s.charAt( 0 ) ) + s.substring( 1 );
	}

	/** Returns e.g. "getFoo" for ("get", "foo"). */
	public static String accessorName( String prefix, String propertyName ) {
		return prefix + capitalize( propertyName );
	}

	public static String concatCapitalized( String prefix, String name ) {
		return accessorName( prefix, name );
	}

	public static String prefixed( String prefix, String name ) {
		return accessorName( prefix, name );
	}

	/** Returns e.g. "button1ActionPerformed" for ("button1", "actionPerformed"). */
	public static String buildHandlerName( String componentName, String listenerMethodName ) {
		// Without a component name the listener method name is returned as it is, not capitalized.
		return (componentName != null)
			? componentName + capitalize( listenerMethodName )
			: listenerMethodName;
	}

	public static String removeSuffix( String s, String suffix ) {
		return s.endsWith( suffix ) ? s.substring( 0, s.length() - suffix.length() ) : s;
	}

	public static String removeTrailing( String s, String suffix ) {
		return removeSuffix( s, suffix );
	}

	public static String removeLeading( String s, String prefix ) {
		return s.startsWith( prefix ) ? s.substring( prefix.length() ) : s;
	}

	public static String removeExtension( String fileName ) {
		int dot = fileName.lastIndexOf( '.' );
		// The check dot > 0 keeps names such as ".project" whole, because a leading dot is not
		// treated as an extension.
		return (dot > 0) ? fileName.substring( 0, dot ) : fileName;
	}

	public static String withoutExtension( String fileName ) {
		return removeExtension( fileName );
	}

	public static String lastSegment( String name ) {
		// With no dot, lastIndexOf gives -1, so the whole name is returned.
		return name.substring( name.lastIndexOf( '.' ) + 1 );
	}

	public static String escapeHtml( String s ) {
		StringBuilder buf = new StringBuilder( s.length() );
		for( int i = 0; i < s.length(); i++ ) {
			char ch = s.charAt( i );
			switch( ch ) {
				// Only these four characters are replaced; single quotes pass through unchanged.
				case '<':	buf.append( "&lt;" ); break;
				case '>':	buf.append( "&gt;" ); break;
				case '&':	buf.append( "&amp;" ); break;
				case '"':	buf.append( "&quot;" ); break;
				default:	buf.append( ch ); break;
			}
		}
		return buf.toString();
	}

	/** Escapes backslashes, quotes and control characters as in a Java string literal. */
	public static String escape( String s ) {
		if( s == null )
			return null;
		StringBuilder buf = new StringBuilder( s.length() );
		for( int i = 0; i < s.length(); i++ ) {
			char ch = s.charAt( i );
			switch( ch ) {
				// Other control characters and all non-ASCII characters are copied unchanged.
				case '\\':	buf.append( "\\\\" ); break;
				case '"':	buf.append( "\\\"" ); break;
				case '\n':	buf.append( "\\n" ); break;
				case '\r':	buf.append( "\\r" ); break;
				case '\t':	buf.append( "\\t" ); break;
				default:	buf.append( ch ); break;
			}
		}
		return buf.toString();
	}

	/** Shows the control characters of a value, e.g. a line separator as \n. */
	public static String toDisplayString( String s ) {
		if( s == null )
			return null;
		StringBuilder buf = new StringBuilder( s.length() );
		for( int i = 0; i < s.length(); i++ ) {
			// Unlike escape, this leaves backslashes and quotes as they are.
			char ch = s.charAt( i );
			switch( ch ) {
				case '\n':	buf.append( "\\n" ); break;
				case '\r':	buf.append( "\\r" ); break;
				case '\t':	buf.append( "\\t" ); break;
				default:	buf.append( ch ); break;
			}
		}
		return buf.toString();
	}

	/** Quotes a text so that MessageFormat shows it unchanged. */
	public static String escapeFormat( String s ) {
		StringBuilder buf = new StringBuilder( s.length() );
		for( int i = 0; i < s.length(); i++ ) {
			char ch = s.charAt( i );
			// MessageFormat reads a doubled quote as one quote and quoted text as literal, so "{0}
			// isn't" becomes '{'0'}' isn''t.
			if( ch == '\'' )
				buf.append( "''" );
			else if( ch == '{' || ch == '}' )
				buf.append( '\'' ).append( ch ).append( '\'' );
			else
				buf.append( ch );
		}
		return buf.toString();
	}

	/** Matches a name against a pattern where '*' stands for any text and '?' for one character. */
	public static boolean matches( String pattern, String name ) {
		return matches( pattern, 0, name, 0 );
	}

	private static boolean matches( String pattern, int p, String name, int n ) {
		for( ; p < pattern.length(); p++, n++ ) {
			char ch = pattern.charAt( p );
			if( ch == '*' ) {
				// Tries the longest remaining tail first and then shorter ones; when i equals n,
				// the '*' matches nothing.
				for( int i = name.length(); i >= n; i-- ) {
					if( matches( pattern, p + 1, name, i ) )
						return true;
				}
				return false;
			}
			// The match fails when the name ends before the pattern does; '?' matches any one
			// character.
			if( n >= name.length() || (ch != '?' && ch != name.charAt( n )) )
				return false;
		}
		// With the pattern used up, the name matches only if all of it was consumed.
		return n == name.length();
	}

	public static String getRelativePath( String basePath, String path ) {
		// A plain text-prefix test. The separator that follows the base is dropped, so base "/a"
		// and path "/a/b/c" give "b/c" where '/' is the separator. A path outside the base is
		// returned unchanged.
		if( path.startsWith( basePath ) ) {
			String relative = path.substring( basePath.length() );
			if( relative.startsWith( File.separator ) )
				relative = relative.substring( 1 );
			return relative;
		}
		return path;
	}

	public static String resolvePath( String basePath, String path ) {
		File file = new File( path );
		// An absolute path ignores the base; a relative one is joined to it with the platform
		// separator.
		return file.isAbsolute() ? path : new File( basePath, path ).getPath();
	}

	/** Returns "name (className)". */
	public static String formatNameAndClass( String name, String className ) {
		return name + " (" + className + ')';
	}

	public static String getDisplayText( String name, String className ) {
		return formatNameAndClass( name, className );
	}

	/** Returns "name (ShortClassName)". */
	public static String formatLabel( String name, String className ) {
		return formatNameAndClass( name, getShortClassName( className ) );
	}

	//---- class names -------------------------------------------------------

	public static String getShortClassName( String className ) {
		// '$' is kept in nested class names, so "a.b.Outer$Inner" gives "Outer$Inner". The aliases
		// below forward here.
		return className.substring( className.lastIndexOf( '.' ) + 1 );
	}

	public static String getShortClassName( Class<?> cls ) {
		return getShortClassName( cls.getName() );
	}

	public static String getSimpleClassName( String className ) {
		return getShortClassName( className );
	}

	public static String getShortName( String className ) {
		return getShortClassName( className );
	}

	public static String getShortName( Class<?> cls ) {
		return getShortClassName( cls );
	}

	public static String shortName( String className ) {
		return getShortClassName( className );
	}

	public static String shortName( Class<?> cls ) {
		return getShortClassName( cls );
	}

	public static String shortClassName( Class<?> cls ) {
		return getShortClassName( cls );
	}

	public static String simpleName( String className ) {
		return getShortClassName( className );
	}

	public static String simpleName( Class<?> cls ) {
		return getShortClassName( cls );
	}

	public static String stripPackage( String className ) {
		return getShortClassName( className );
	}

	public static String removePackage( String className ) {
		return getShortClassName( className );
	}

	public static String defaultName( String className ) {
		return getShortClassName( className );
	}

	public static String getClassName( String className ) {
		return getShortClassName( className );
	}

	public static String binaryName( Class<?> cls ) {
		return cls.getName();
	}

	public static String getPackageName( String className ) {
		int dot = className.lastIndexOf( '.' );
		// A class in the default package gives "", which is the value isInPackage compares
		// against.
		return (dot >= 0) ? className.substring( 0, dot ) : "";
	}

	/** Returns "ShortName (package)" or the name alone for classes in the default package. */
	public static String toDisplayName( String className ) {
		int dot = className.lastIndexOf( '.' );
		// "java.util.List" becomes "List (java.util)".
		return (dot >= 0)
			? className.substring( dot + 1 ) + " (" + className.substring( 0, dot ) + ')'
			: className;
	}

	/**
	 * The display form of a class name ("Name (package)") with the package part inactive.
	 */
	public static BindingExpression toExpression( String className ) {
		String s = toDisplayName( className );
		// The index passed on is that of '(', where the package part begins. A class in the
		// default package has no '(', so indexOf gives -1 for it.
		return new BindingExpression( s, s.indexOf( '(' ), -1, TextStyle.INACTIVE );
	}

	public static String displayNameOf( String className ) {
		return toDisplayName( className );
	}

	public static boolean isInPackage( String packageName, String className ) {
		return getPackageName( className ).equals( packageName );
	}

	/** Returns whether className is fqClassName or one of its nested classes. */
	public static boolean isInClass( String className, String fqClassName ) {
		// Both '$' and '.' count as nesting separators, so binary and source names both match:
		// "a.B" matches "a.B$C" and "a.B.C".
		return fqClassName.equals( className ) ||
			fqClassName.startsWith( className + '$' ) ||
			fqClassName.startsWith( className + '.' );
	}

	public static Class<?> getWrapperType( Class<?> type ) {
		if( !type.isPrimitive() )
			return type;
		if( type == int.class )			return Integer.class;
		if( type == boolean.class )		return Boolean.class;
		if( type == long.class )		return Long.class;
		if( type == double.class )		return Double.class;
		if( type == float.class )		return Float.class;
		if( type == char.class )		return Character.class;
		if( type == byte.class )		return Byte.class;
		if( type == short.class )		return Short.class;
		// Of the primitive types, only void.class is left at this point.
		return Void.class;
	}

	public static Class<?> getWrapperClass( Class<?> type ) {
		return getWrapperType( type );
	}

	/** Returns the value as an instance of the given number class. */
	public static Number toNumber( Class<?> numberClass, int value ) {
		// Short and Byte are narrowed by a cast, so 300 becomes 44 as a byte. Any other class,
		// Integer included, gets an Integer.
		if( numberClass == Long.class )		return Long.valueOf( value );
		if( numberClass == Double.class )	return Double.valueOf( value );
		if( numberClass == Float.class )	return Float.valueOf( value );
		if( numberClass == Short.class )	return Short.valueOf( (short) value );
		if( numberClass == Byte.class )		return Byte.valueOf( (byte) value );
		return Integer.valueOf( value );
	}

	//---- arrays ------------------------------------------------------------

	public static int indexOf( Object[] array, Object value ) {
		for( int i = 0; i < array.length; i++ ) {
			// deepEquals also lets a null value find the first null element.
			if( equal( array[i], value ) )
				return i;
		}
		return -1;
	}

	public static boolean contains( Object[] array, Object value ) {
		return indexOf( array, value ) >= 0;
	}

	public static boolean containsString( Object[] array, Object value ) {
		return contains( array, value );
	}

	public static <T> T[] concat( T[] array1, T[] array2 ) {
		// copyOf keeps the runtime component type of array1, so an element of array2 that does not
		// fit that type throws ArrayStoreException.
		T[] result = java.util.Arrays.copyOf( array1, array1.length + array2.length );
		System.arraycopy( array2, 0, result, array1.length, array2.length );
		return result;
	}

	public static <T> T[] concatenate( T[] array1, T[] array2 ) {
		return concat( array1, array2 );
	}

	/** Concatenates two path lists, leaving out the paths of the second that the first has. */
	public static String[] mergePaths( String[] paths1, String[] paths2 ) {
		ArrayList<String> result = new ArrayList<>( java.util.Arrays.asList( paths1 ) );
		for( String path : paths2 ) {
			// contains uses equals, so duplicates within paths1 are kept, while a path repeated in
			// paths2 is added only once.
			if( !result.contains( path ) )
				result.add( path );
		}
		return result.toArray( new String[result.size()] );
	}

	public static <T> T[] insert( T[] array, int index, T value ) {
		T[] result = java.util.Arrays.copyOf( array, array.length + 1 );
		// Shifts the tail right by one. An index equal to array.length appends; a larger index
		// throws.
		System.arraycopy( array, index, result, index + 1, array.length - index );
		result[index] = value;
		return result;
	}

	public static <T> T[] add( T[] array, T value ) {
		return insert( array, array.length, value );
	}

	public static <T> T[] append( T[] array, T value ) {
		return add( array, value );
	}

	public static <T> T[] appendElement( T[] array, T value ) {
		return add( array, value );
	}

	public static <T> T[] appendToArray( T[] array, T value ) {
		return add( array, value );
	}

	public static <T> T[] prependItem( T[] array, T value ) {
		return insert( array, 0, value );
	}

	public static <T> T[] addFirst( T[] array, T value ) {
		return prependItem( array, value );
	}

	public static <T> T[] remove( T[] array, int index ) {
		@SuppressWarnings( "unchecked" )
		T[] result = (T[]) Array.newInstance( array.getClass().getComponentType(), array.length - 1 );
		System.arraycopy( array, 0, result, 0, index );
		System.arraycopy( array, index + 1, result, index, array.length - index - 1 );
		return result;
	}

	public static <T> T[] removeAt( T[] array, int index ) {
		return remove( array, index );
	}

	/** Removes the first element equal to the value; returns the array itself if it has none. */
	public static <T> T[] remove( T[] array, T value ) {
		int index = indexOf( array, value );
		return (index >= 0) ? remove( array, index ) : array;
	}

	public static <T> T[] removeElement( T[] array, T value ) {
		return remove( array, value );
	}

	public static <T> T[] removeItem( T[] array, T value ) {
		return remove( array, value );
	}

	/**
	 * Returns the sorted indices as ranges of consecutive values, each {first, last}.
	 */
	public static int[][] toRanges( int[] indices ) {
		// Sorts a copy, so the caller's array keeps its order.
		int[] sorted = indices.clone();
		java.util.Arrays.sort( sorted );
		ArrayList<int[]> ranges = new ArrayList<>();
		for( int i = 0; i < sorted.length; i++ ) {
			int first = sorted[i];
			// A duplicate ends a run: {1,2,2,3} gives {1,2} and {2,3}, and {5,1,2,7} gives {1,2},
			// {5,5} and {7,7}.
			while( i + 1 < sorted.length && sorted[i + 1] == sorted[i] + 1 )
				i++;
			ranges.add( new int[] { first, sorted[i] } );
		}
		return ranges.toArray( new int[ranges.size()][] );
	}

	public static int[][] toIntervals( int[] indices ) {
		return toRanges( indices );
	}

	//---- run once on the event dispatch thread -----------------------------

	/**
	 * Runs the task later on the event dispatch thread, unless it is already pending
	 * for the same holder. The holder's value is true while a run is pending.
	 */
	public static void invokeLaterOnce( BooleanHolder pending, Runnable task ) {
		if( pending.value )
			return;
		// Set before posting, so any further call made before the task starts is dropped.
		pending.value = true;
		EventQueue.invokeLater( () -> {
			// Cleared before the task runs, so a call made by the task itself schedules one more
			// run.
			pending.value = false;
			task.run();
		} );
	}

	/**
	 * Runs the task at once unless a run under the same lock is still going on (a re-entrant
	 * call is dropped). The lock's value is true during the run.
	 */
	public static void runWithLock( BooleanHolder lock, Runnable task ) {
		if( lock.value )
			return;
		lock.value = true;
		// The finally block resets the lock even when the task throws, so later calls are still
		// run.
		try {
			task.run();
		} finally {
			lock.value = false;
		}
	}

	public static void scheduleOnce( BooleanHolder pending, Runnable task ) {
		invokeLaterOnce( pending, task );
	}

	public static void dispatch( BooleanHolder pending, Runnable task ) {
		invokeLaterOnce( pending, task );
	}

	public static void notify( BooleanHolder pending, Runnable task ) {
		invokeLaterOnce( pending, task );
	}

	public static void update( BooleanHolder pending, Runnable task ) {
		invokeLaterOnce( pending, task );
	}

	/**
	 * Runs the latest of the tasks handed in before the event dispatch thread gets to it;
	 * earlier pending tasks are dropped.
	 */
	public static void runLatest( ObjectHolder<Runnable> pending, Runnable task ) {
		// A non-null value means a run is already posted; replacing the value makes that run pick
		// up this task.
		boolean scheduled = (pending.value != null);
		pending.value = task;
		if( scheduled )
			return;
		EventQueue.invokeLater( () -> {
			Runnable latest = pending.value;
			// Cleared before the task runs, so a task handed in during the run is posted again.
			pending.value = null;
			if( latest != null )
				latest.run();
		} );
	}
}
