package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;

import org.junit.jupiter.api.Test;

/**
 * A point typed into the properties table is parsed into a Point and written back as Java code;
 * a value that is no number is refused with a message that names it.
 */
class PointPropertyEditorTest
{
	@Test
	void parsesTypedPointAndRefusesNonNumbers() {
		PointPropertyEditor editor = new PointPropertyEditor();
		editor.setContext( new PropertyEditContext( null, null, null, null, "location", true, true ) );

		editor.setAsText( "3, 7" );
		assertEquals( new Point( 3, 7 ), editor.getValue() );
		assertEquals( "3, 7", editor.getAsText() );
		assertEquals( "new Point(3, 7)", editor.getJavaInitializationString() );

		NumberFormatException ex = assertThrows( NumberFormatException.class, () -> editor.setAsText( "3, x" ) );
		assertEquals( "\"x\" is not a valid integer.", ex.getMessage() );
		assertEquals( new Point( 3, 7 ), editor.getValue() );
	}
}
