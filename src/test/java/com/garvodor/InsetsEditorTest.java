package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Insets;

import org.junit.jupiter.api.Test;

/**
 * The insets property editor (layout insets, margins): the text "top, left, bottom, right" and
 * the four tags become an Insets, which generates its Java code; wrong text is refused with a
 * message and keeps the old value, and "null" clears the property in design mode.
 */
class InsetsEditorTest
{
	private static InsetsEditor createEditor() {
		InsetsEditor editor = new InsetsEditor();
		editor.setContext( new PropertyEditContext( null, null, null, null, "margin", true, true ) );
		return editor;
	}

	@Test
	void textToInsetsAndCode() {
		InsetsEditor editor = createEditor();
		editor.setAsText( " 1, 2,3 ,4 " );
		assertEquals( new Insets( 1, 2, 3, 4 ), editor.getValue() );
		assertEquals( "1, 2, 3, 4", editor.getAsText() );
		assertEquals( "new Insets(1, 2, 3, 4)", editor.getJavaInitializationString() );
		assertArrayEquals( new String[] { "java.awt.Insets" }, editor.getNames() );

		editor.setDisplayNames( new String[] { "5", "6", "7", "8" } );
		assertEquals( new Insets( 5, 6, 7, 8 ), editor.getValue() );
		assertArrayEquals( new String[] { "5", "6", "7", "8" }, editor.getDisplayNames() );

		editor.setAsText( "null" );
		assertNull( editor.getValue() );
		assertEquals( "null", editor.getJavaInitializationString() );
	}

	@Test
	void invalidTextIsRefused() {
		InsetsEditor editor = createEditor();
		editor.setAsText( "1, 2, 3, 4" );

		NumberFormatException ex = assertThrows( NumberFormatException.class, () -> editor.setAsText( "1, 2" ) );
		assertTrue( ex.getMessage().contains( "\"top, left, bottom, right\"" ), ex.getMessage() );
		ex = assertThrows( NumberFormatException.class, () -> editor.setAsText( "1, x, 3, 4" ) );
		assertEquals( "\"x\" is not a valid integer.", ex.getMessage() );
		ex = assertThrows( NumberFormatException.class,
			() -> editor.setDisplayNames( new String[] { "5", null, "7", "8" } ) );
		assertEquals( "Missing value for left.", ex.getMessage() );

		assertEquals( new Insets( 1, 2, 3, 4 ), editor.getValue() );
	}
}
