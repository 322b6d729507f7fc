package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SpinnerNumberModel;

import org.junit.jupiter.api.Test;

/**
 * The number property editors: text is parsed into the property's number type, "null" clears a
 * wrapper property, invalid text is refused with a message naming the type, and the spinner of a
 * wrapper property can hold null while a primitive one starts at 0.
 */
class NumberPropertyEditorTest
{
	@Test
	void textToNumber() {
		IntegerTypeConverter primitive = new IntegerTypeConverter();
		primitive.setAsText( " 42 " );
		assertEquals( Integer.valueOf( 42 ), primitive.getValue() );
		assertEquals( "42", primitive.getAsText() );

		FloatEditor wrapper = new FloatEditor();
		wrapper.setAsText( "1.5" );
		assertEquals( Float.valueOf( 1.5f ), wrapper.getValue() );
		wrapper.setAsText( "null" );
		assertNull( wrapper.getValue() );
		assertEquals( "null", wrapper.getAsText() );
	}

	@Test
	void invalidTextNamesType() {
		IntegerTypeConverter primitive = new IntegerTypeConverter();
		primitive.setValue( 7 );
		NumberFormatException ex = assertThrows( NumberFormatException.class, () -> primitive.setAsText( "4x" ) );
		assertEquals( "\"4x\" is not a valid int value.", ex.getMessage() );
		assertEquals( Integer.valueOf( 7 ), primitive.getValue() );

		LongColumn wrapper = new LongColumn();
		ex = assertThrows( NumberFormatException.class, () -> wrapper.setAsText( "1.5" ) );
		assertEquals( "\"1.5\" is not a valid java.lang.Long value.", ex.getMessage() );
	}

	@Test
	void spinnerModels() {
		IntegerTypeConverter primitive = new IntegerTypeConverter();
		SpinnerNumberModel model = primitive.getSpinnerModel();
		assertEquals( 0, model.getValue() );
		assertEquals( 1, model.getNextValue() );

		FloatEditor wrapper = new FloatEditor();
		model = wrapper.getSpinnerModel();
		assertNull( model.getValue() );
		assertEquals( 0f, model.getNextValue() );
		model.setValue( 2.5f );
		assertEquals( 2.5f, model.getValue() );
		model.setValue( null );
		assertNull( model.getValue() );
	}
}
