/*
 * Checks that the colors of SwingHelper and LookAndFeelUtils follow the installed look and feel
 * instead of staying fixed. Each test installs FlatLaf light or dark through UIManager and then
 * reads SwingHelper.BLUE, LookAndFeelUtils.ERROR_COLOR and panelBackground again. The expected RGB
 * values differ between light and dark. The look and feel captured at construction is put back
 * after each test.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.formdev.flatlaf.FlatDarkLaf;
import com.formdev.flatlaf.FlatLightLaf;

/**
 * Switching between a light and a dark look and feel switches the designer's dynamic colors.
 */
class LookAndFeelTest
{
	private final LookAndFeel oldLaf = UIManager.getLookAndFeel();

	@AfterEach
	void restore() throws Exception {
		UIManager.setLookAndFeel( oldLaf );
	}

	@Test
	void darkModeFollowsLookAndFeel() throws Exception {
		UIManager.setLookAndFeel( new FlatLightLaf() );
		assertFalse( SwingHelper.isDarkMode() );
		assertTrue( SwingHelper.isFlatLaf() );
		// Compared by getRGB, which is the color produced at this moment, so the same field must
		// give another value after the dark switch below.
		assertEquals( new Color( 69, 118, 212 ).getRGB(), SwingHelper.BLUE.getRGB() );

		UIManager.setLookAndFeel( new FlatDarkLaf() );
		assertTrue( SwingHelper.isDarkMode() );
		assertEquals( new Color( 103, 158, 212 ).getRGB(), SwingHelper.BLUE.getRGB() );

		// Switching back to light proves the colors follow in both directions, not just on the
		// first change.
		UIManager.setLookAndFeel( new FlatLightLaf() );
		assertFalse( SwingHelper.isDarkMode() );
		assertEquals( new Color( 69, 118, 212 ).getRGB(), SwingHelper.BLUE.getRGB() );
	}

	@Test
	void designerColorsFollowLookAndFeel() throws Exception {
		UIManager.setLookAndFeel( new FlatLightLaf() );
		SwingHelper.isDarkMode();
		// Masking with 0xffffff drops the alpha byte, so only red, green and blue are compared.
		assertEquals( 0xcc0000, LookAndFeelUtils.ERROR_COLOR.getRGB() & 0xffffff );
		// Copied into a new Color from its RGB value, so the light value is kept for the
		// comparison after the dark switch.
		Color lightPanel = new Color( LookAndFeelUtils.panelBackground.getRGB() );

		UIManager.setLookAndFeel( new FlatDarkLaf() );
		assertEquals( 0xff6464, LookAndFeelUtils.ERROR_COLOR.getRGB() & 0xffffff );
		assertEquals( UIManager.getColor( "Panel.background" ).getRGB(), LookAndFeelUtils.panelBackground.getRGB() );
		assertNotEquals( lightPanel.getRGB(), LookAndFeelUtils.panelBackground.getRGB() );
	}

	@Test
	void brightnessOfColors() {
		assertTrue( SwingHelper.isDarkColor( new Color( 255, 0, 0 ) ) );
		assertFalse( SwingHelper.isDarkColor( new Color( 200, 200, 200 ) ) );
		assertFalse( SwingHelper.isDarkColor( null ) );

		// 50 % brighter goes half the way to white
		Color c = SwingHelper.lighten( new Color( 0, 0, 100 ), 50 );
		// Worked number: blue 100 taken half the way to 255 is 100 + 155 / 2 = 177 in integer
		// division; the largest channel is compared with a tolerance of 2 for rounding.
		assertEquals( 100 + 155 / 2, Math.max( c.getRed(), Math.max( c.getGreen(), c.getBlue() ) ), 2 );
	}
}
