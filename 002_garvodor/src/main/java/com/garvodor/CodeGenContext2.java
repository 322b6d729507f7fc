package com.garvodor;

import java.awt.Insets;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Helpers for generated Java code: literals, identifiers and indentation.
 */
public class CodeGenContext2
{
	private static final HashSet<String> KEYWORDS = new HashSet<>( Arrays.asList(
		"abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", "const",
		"continue", "default", "do", "double", "else", "enum", "extends", "final", "finally", "float",
		"for", "goto", "if", "implements", "import", "instanceof", "int", "interface", "long", "native",
		"new", "package", "private", "protected", "public", "return", "short", "static", "strictfp",
		"super", "switch", "synchronized", "this", "throw", "throws", "transient", "try", "void",
		"volatile", "while", "true", "false", "null", "var", "record", "yield", "sealed", "permits",
		"non-sealed" ) );

	private CodeGenContext2() {
	}

	/**
	 * A Java string literal; null gives "null".
	 */
	public static String quote( String s ) {
		return StringUtils2.toStringLiteral( s );
	}

	public static boolean isJavaKeyword( String name ) {
		return KEYWORDS.contains( name );
	}

	/**
	 * Whether the name has the syntax of a Java identifier.
	 */
	public static boolean isJavaIdentifier( String name ) {
		if( name == null || name.isEmpty() || !Character.isJavaIdentifierStart( name.charAt( 0 ) ) )
			return false;
		for( int i = 1; i < name.length(); i++ ) {
			if( !Character.isJavaIdentifierPart( name.charAt( i ) ) )
				return false;
		}
		return true;
	}

	/**
	 * Whether the name can be used as identifier: Java identifier syntax and no keyword.
	 */
	public static boolean isValidIdentifier( String name ) {
		return isJavaIdentifier( name ) && !isJavaKeyword( name );
	}

	/**
	 * "top, left, bottom, right".
	 */
	public static String insetsToArgs( Insets insets ) {
		return insets.top + ", " + insets.left + ", " + insets.bottom + ", " + insets.right;
	}

	/**
	 * Indents every line after the first of the code.
	 */
	public static String indent( String code, String indent ) {
		return code.replace( "\n", "\n" + indent );
	}

	/**
	 * A literal of the number's primitive type: 5, 5L, 5.0F, 5.0, (short) 5, (byte) 5.
	 */
	public static String primitiveLiteral( Number number ) {
		if( number instanceof Long )
			return number + "L";
		if( number instanceof Float )
			return number + "F";
		if( number instanceof Double ) {
			String s = number.toString();
			return (s.indexOf( '.' ) < 0 && s.indexOf( 'E' ) < 0 && !s.contains( "Infinity" ) && !s.equals( "NaN" )) ? s + ".0" : s;
		}
		if( number instanceof Short )
			return "(short) " + number;
		if( number instanceof Byte )
			return "(byte) " + number;
		return String.valueOf( number );
	}

	/**
	 * An expression of the number's wrapper type: the primitive literal if it is boxed
	 * automatically (Java 5 or later), else a wrapper construction.
	 */
	public static String wrapperLiteral( Number number, boolean autoboxing ) {
		if( number == null )
			return "null";
		if( autoboxing )
			return primitiveLiteral( number );
		return "new " + number.getClass().getSimpleName() + "(" + primitiveLiteral( number ) + ")";
	}
}
