package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

/**
 * A tinted icon paints the icon's shape in the tint color: every non-transparent pixel takes the
 * color and keeps its own alpha.
 */
class TintedIconTest
{
	@Test
	void tintKeepsAlpha() {
		BufferedImage source = new BufferedImage( 4, 4, BufferedImage.TYPE_INT_ARGB );
		source.setRGB( 0, 0, 0xff000000 );
		source.setRGB( 1, 0, 0x80123456 );

		TintedIcon tinted = TintedIcon.getInstance( new ImageIcon( source ), Color.red );
		assertEquals( 4, tinted.getIconWidth() );

		BufferedImage target = new BufferedImage( 4, 4, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = target.createGraphics();
		tinted.paintIcon( null, g, 0, 0 );
		g.dispose();

		assertEquals( 0xffff0000, target.getRGB( 0, 0 ) );
		int half = target.getRGB( 1, 0 );
		assertEquals( 0x80, (half >>> 24), 1 );
		assertEquals( 0xff, (half >> 16) & 0xff, 2 );
		assertEquals( 0, half & 0xffff, 2 );
		assertEquals( 0, target.getRGB( 2, 0 ) );
	}
}
