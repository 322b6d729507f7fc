/*
 * Edits a number-valued property both ways: getAsText and setAsText convert between the value and
 * its text, and getJavaInitializationString writes the Java source that recreates it. Incoming
 * text goes to applyText first, and only when that declines is it trimmed and parsed according to
 * numberType. Generated source is built by toSourceLiteral and is wrapped in a valueOf call for
 * wrapper-typed properties of forms that target a version before Java 5.
 */
package com.garvodor;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Property editor of a number property: a wrapper type (Integer, Double, BigDecimal, ...)
 * and, for a primitive property, its primitive type.
 */
public class NumberConverter
	extends BaseEditor
{
	/**
	 * The class parseNumber produces and whose simple name prefixes the valueOf call; a class not
	 * tested there parses as BigDecimal.
	 */
	private final Class<? extends Number> numberType;
	private final Class<?> primitiveType;

	public NumberConverter( Class<? extends Number> numberType, Class<?> primitiveType ) {
		this.numberType = numberType;
		this.primitiveType = primitiveType;
	}

	/**
	 * A null primitiveType marks a wrapper-typed property, the only kind that gets the valueOf
	 * wrapping.
	 */
	public boolean isPrimitive() {
		return primitiveType != null;
	}

	private Number getNumberValue() {
		Object value = getValue();
		// A value that is not a Number, null included, counts as no value and yields "null" or the
		// null display text.
		return (value instanceof Number) ? (Number) value : null;
	}

	@Override
	public String getJavaInitializationString() {
		Number v = getNumberValue();
		if( v == null )
			return "null";

		String literal = toSourceLiteral( v );
		// Without autoboxing, wrapper properties need an explicit conversion, e.g. Integer.valueOf(1).
		if( !isPrimitive() && !(v instanceof BigDecimal || v instanceof BigInteger) &&
			!CodeGenOptions.isJava5OrLater( getContext().getFormModel() ) )
		{
			return numberType.getSimpleName() + ".valueOf(" + literal + ")";
		}
		return literal;
	}

	/**
	 * The Java literal of the number, e.g. 1L, 1.5F, (byte)1.
	 */
	protected String toSourceLiteral( Number number ) {
		if( number instanceof Long )
			return number + "L";
		if( number instanceof Float )
			return number + "F";
		if( number instanceof Double ) {
			String s = number.toString();
			// Adds ".0" when toString shows neither a point nor an exponent, so the literal keeps
			// the double type.
			return (s.indexOf( '.' ) < 0 && s.indexOf( 'E' ) < 0) ? s + ".0" : s;
		}
		if( number instanceof Byte )
			return "(byte) " + number;
		if( number instanceof Short )
			return "(short) " + number;
		return number.toString();
	}

	//---- text support --------------------------------------------------------

	@Override
	public String getAsText() {
		Number v = getNumberValue();
		if( v == null )
			return getNullDisplayText();
		return v.toString();
	}

	@Override
	public void setAsText( String text ) {
		// When applyText returns true the text has already been handled and no parsing happens.
		if( applyText( text ) )
			return;

		// Surrounding blanks are trimmed first, so " 42 " parses as 42.
		setValue( parseNumber( text.trim() ) );
	}

	private Number parseNumber( String text ) {
		try {
			if( numberType == Integer.class )
				return Integer.valueOf( text );
			if( numberType == Long.class )
				return Long.valueOf( text );
			if( numberType == Short.class )
				return Short.valueOf( text );
			if( numberType == Byte.class )
				return Byte.valueOf( text );
			if( numberType == Float.class )
				return Float.valueOf( text );
			if( numberType == Double.class )
				return Double.valueOf( text );
			if( numberType == BigInteger.class )
				return new BigInteger( text );
			// Any other numberType, BigDecimal included, falls through to BigDecimal.
			return new BigDecimal( text );
		} catch( NumberFormatException ex ) {
			// Bad text surfaces as IllegalArgumentException, the exception a java.beans property
			// editor's setAsText reports for unusable text.
			throw new IllegalArgumentException( "Invalid number: " + text, ex );
		}
	}
}
