package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;

import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/**
 * The designer's panels lay out with the MigLayout unit "fw" ("insets fw"): the focus width
 * of the look and feel, once the start of the designer has registered the unit.
 */
class FocusWidthUnitConverterTest
{
	@Test
	void insetsFwIsTheFocusWidth() {
		// as the designer's start does
		FocusWidthUnitConverter.ensureLoaded();

		Object oldFocusWidth = UIManager.get( "Component.focusWidth" );
		UIManager.put( "Component.focusWidth", 3 );
		try {
			// "insets fw"
			LayoutDefaultsButtons panel = new LayoutDefaultsButtons();
			panel.setSize( 400, 100 );
			panel.doLayout();

			int fw = UIScaler.scale( 3 );
			Component resetButton = panel.getComponent( 1 );
			assertEquals( 400 - fw, resetButton.getX() + resetButton.getWidth() );
			assertEquals( 100 - fw, resetButton.getY() + resetButton.getHeight() );
		} finally {
			UIManager.put( "Component.focusWidth", oldFocusWidth );
		}
	}
}
