package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

/**
 * Icon codes "strip.png#n_WxH" (the font editor's style buttons, the grid headers) load one tile
 * of an icon strip.
 */
class IconStripTileTest
{
	@Test
	void tileIsTheStripsNthSquare() {
		String strip = "com/garvodor/designer/resources/editors/font_editor.png";
		Icon tile = IconLoader.loadIcon( strip + "#2_9x9" );
		BufferedImage stripImage = toBuffered( IconLoader.toImage( IconLoader.loadIcon( strip ) ) );

		assertEquals( 9, tile.getIconWidth() );
		assertEquals( 9, tile.getIconHeight() );
		// an image icon: its image is the tile cut from the strip (third square, x 18 to 26)
		BufferedImage tileImage = toBuffered( ((ImageIcon) tile).getImage() );
		for( int y = 0; y < 9; y++ ) {
			for( int x = 0; x < 9; x++ )
				assertEquals( stripImage.getRGB( 18 + x, y ), tileImage.getRGB( x, y ), x + "," + y );
		}
	}

	private static BufferedImage toBuffered( Image image ) {
		BufferedImage buffered = new BufferedImage( image.getWidth( null ), image.getHeight( null ), BufferedImage.TYPE_INT_ARGB );
		buffered.getGraphics().drawImage( image, 0, 0, null );
		return buffered;
	}
}
