package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

/**
 * The border editor's preview (ErrorPanel): a border that fails to paint does not break the
 * preview; an error link is shown once instead, and choosing another border removes it.
 */
class BorderPreviewErrorTest
{
	/** a user border whose painting fails */
	static class FailingBorder
		implements Border
	{
		int paints;

		@Override
		public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
			paints++;
			throw new IllegalStateException( "broken border" );
		}

		@Override
		public Insets getBorderInsets( Component c ) {
			return new Insets( 1, 1, 1, 1 );
		}

		@Override
		public boolean isBorderOpaque() {
			return false;
		}
	}

	private static void paint( Component c ) {
		BufferedImage image = new BufferedImage( 100, 50, BufferedImage.TYPE_INT_ARGB );
		Graphics g = image.createGraphics();
		try {
			c.paint( g );
		} finally {
			g.dispose();
		}
	}

	private static int linkCount( ErrorPanel panel ) {
		int n = 0;
		for( Component c : panel.getComponents() ) {
			if( c instanceof GenerateCodeButton )
				n++;
		}
		return n;
	}

	@Test
	void failingBorderShowsOneErrorLink() throws Exception {
		ErrorPanel panel = new ErrorPanel();
		FailingBorder border = new FailingBorder();
		SwingUtilities.invokeAndWait( () -> {
			panel.setSize( 100, 50 );
			panel.setBorder( border );
			paint( panel );
		} );
		// the link is added later, outside of painting
		SwingUtilities.invokeAndWait( () -> {} );
		SwingUtilities.invokeAndWait( () -> {
			assertEquals( 1, linkCount( panel ) );

			// the failing border is not painted again
			paint( panel );
			assertEquals( 1, border.paints );
		} );
		SwingUtilities.invokeAndWait( () -> {} );
		SwingUtilities.invokeAndWait( () -> {
			assertEquals( 1, linkCount( panel ) );

			// another border clears the error
			panel.setBorder( new EmptyBorder( 2, 2, 2, 2 ) );
			assertEquals( 0, linkCount( panel ) );
			paint( panel );
		} );
		SwingUtilities.invokeAndWait( () -> {} );
		assertEquals( 0, linkCount( panel ) );
	}
}
