/*
 * Edits a Number-valued property. Text is parsed by reflectively calling the number class's String
 * constructor, and the result goes through beforeSetNumber and then applyNumber. A non-null
 * primitiveClass marks a primitive property, which changes three things. The spinner model
 * replaces null with zero, the generated code is a primitive literal, and parse errors name the
 * primitive type. Otherwise the spinner and the generated wrapper literal both allow null.
 */
package com.garvodor;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SpinnerNumberModel;

/**
 * Super class for property editors which accept numeric values.
 */
public class NumberPropertyEditor
	extends BasePropertyEditor
{
	private final Class<? extends Number> numberClass;
	private final Class<? extends Number> primitiveClass;

	protected NumberPropertyEditor( Class<? extends Number> numberClass, Class<? extends Number> primitiveClass ) {
		// The generic bound already enforces this at compile time. This check catches raw or
		// unchecked callers.
		if( !Number.class.isAssignableFrom( numberClass ) )
			throw new IllegalArgumentException( "type is not derived from java.lang.Number" );

		this.numberClass = numberClass;
		this.primitiveClass = primitiveClass;
	}

	private Number getNumberValue() {
		Object value = getValue();
		// A value that is not a Number counts as no value, so callers see null.
		return (value instanceof Number) ? (Number) value : null;
	}

	// PropertyEditor interface //////////////////////////////////////////////

	@Override
	public String getAsText() {
		Number n = getNumberValue();
		if( n == null )
			return getNullText();
		return n.toString();
	}

	@Override
	public void setAsText( String text ) {
		text = text.trim();

		// Null text is handled here first, before any parsing.
		if( handleNullText( text ) )
			return;

		// numeric value -> try to construct it
		Number n;
		try {
			// For example, Integer with "12" yields 12. With "abc", the constructor throws a
			// NumberFormatException, which arrives wrapped in an InvocationTargetException.
			n = numberClass.getConstructor( String.class ).newInstance( text );
		} catch( InvocationTargetException ex ) {
			// Rethrown as a localized NumberFormatException naming the primitive type, such as
			// int, when there is one.
			throw new NumberFormatException( NumberMessages.format( 512,
				text, (primitiveClass != null) ? primitiveClass.getName() : numberClass.getName() ) );
		} catch( Exception ex ) {
			// Any other failure, such as no public String constructor, is logged and surfaces as a
			// message-less IllegalArgumentException.
			Logging.DEFAULT.debugException( ex );
			throw new IllegalArgumentException();
		}

		// A protected hook that sees the parsed number before it is stored.
		beforeSetNumber( n );

		applyNumber( n );
	}

	protected void beforeSetNumber( Number n ) {
		// do nothing here
	}

	protected void applyNumber( Number n ) {
		setValue( n );
	}

	// PropertyEditor2 interface /////////////////////////////////////////////

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public SpinnerNumberModel getSpinnerModel() {
		Number value = getNumberValue();
		// The step is 1 in the property's own number class, such as 1L for Long.
		Number step = StringUtils2.createNumber( numberClass, 1 );

		if( primitiveClass != null ) {
			if( value == null )
				value = StringUtils2.createNumber( numberClass, 0 );
			return new SpinnerNumberModel( value, null, null, step );
		} else
			return new NullableSpinnerModel( value, null, null, step );
	}

	// CodeGenPropertyEditor interface ///////////////////////////////////////

	@Override
	public String getJavaInitializationString() {
		Number number = getNumberValue();
		if( number == null )
			return "null";

		return toInitializationString( number );
	}

	protected String toInitializationString( Number number ) {
		if( primitiveClass != null )
			return CodeGenContext2.primitiveLiteral( number );
		else
			return CodeGenContext2.wrapperLiteral( number, CodeGenOptions.isJava5OrLater( getFillOptions().getFormModel() ) );
	}

	@Override
	public String[] getValueClassNames() {
		Number number = getNumberValue();
		if( number != null ) {
			// number classes outside of java.lang need an import
			String className = number.getClass().getName();
			// For example, java.math.BigDecimal returns its class name for import, while
			// java.lang.Integer returns null.
			return className.startsWith( "java.lang." ) ? null : new String[] { className };
		}

		return null;
	}
}
