package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import org.junit.jupiter.api.Test;

/**
 * A color property typed in the properties table as text: "r, g, b[, a]" components, hex
 * forms, and an error for a wrong number of components.
 */
class ColorPropertyTextTest
{
	@Test
	void componentsAndHex() {
		ColorEditor editor = new ColorEditor();

		editor.setAsText( "12, 34, 56" );
		assertEquals( new Color( 12, 34, 56 ), editor.getValue() );

		editor.setAsText( "12,34,56,78" );
		assertEquals( new Color( 12, 34, 56, 78 ), editor.getValue() );

		editor.setAsText( "#102030" );
		assertEquals( new Color( 0x10, 0x20, 0x30 ), editor.getValue() );
		assertEquals( "#102030", editor.getAsText().toLowerCase() );

		assertThrows( IllegalArgumentException.class, () -> editor.setAsText( "1, 2" ) );
	}
}
