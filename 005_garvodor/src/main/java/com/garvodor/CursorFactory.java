/*
 * Builds the move, add, add-multi and reject drag cursors from a strip of square cursor frames,
 * tinted with the current UI cursor color. Each getter calls loadCursors first, which rebuilds all
 * four cursors only when none exist yet or the color has changed. isShortcutDown picks Meta on
 * macOS and Control elsewhere.
 */
package com.garvodor;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;

import org.imgscalr.Scalr;

class CursorFactory
{
	static boolean isShortcutDown( InputEvent e ) {
		return (PlatformInfo.IS_MAC_OS_X
				? e.isMetaDown()
				: e.isControlDown());
	}

	private static Cursor moveCursor;
	private static Cursor addCursor;
	private static Cursor addMultiCursor;
	private static Cursor rejectCursor;

	private static int lastColorRgb;

	private static void loadCursors() {
		// A non-null moveCursor marks that a load has happened; a changed cursor color forces a
		// reload.
		if( moveCursor != null && lastColorRgb == UIColors.getCursorColor().getRGB() )
			return;

		// remember color and reload cursors
		lastColorRgb = UIColors.getCursorColor().getRGB();

		// get cursor images and scale
		Toolkit toolkit = Toolkit.getDefaultToolkit();

		String imageName = null;
		if( PlatformInfo.IS_MAC_OS_X )
			imageName = "cursors.png";
		else if( toolkit.getMaximumCursorColors() >= 8 ) {
			// Example: if the toolkit's best size for this request is 64, the 2x strip is chosen;
			// for 48, the 1.5x strip; otherwise the base strip.
			int cursorSize = UIScaler.scale2( 32 );
			Dimension bestCursorSize = toolkit.getBestCursorSize( cursorSize, cursorSize );
			if( bestCursorSize.width > 48 )
				imageName = "cursors@2x.png";
			else if( bestCursorSize.width > 32 )
				imageName = "cursors@1.5x.png";
			else
				imageName = "cursors.png";
		} else
			imageName = "cursors_bw.png";

		BufferedImage baseImage = IconLoader.toBufferedImage( IconLoader.loadIcon( "com/garvodor/designer/resources/cursors/" + imageName ) );
		BufferedImage image = baseImage;

		int cursorHeight = image.getHeight();
		Dimension bestCursorSize = toolkit.getBestCursorSize( cursorHeight, cursorHeight );
		// The width scales by the frame count, which comes from integer division. Example: a
		// 160x32 strip holds 5 frames; with a best size of 48 it becomes 240x48.
		if( cursorHeight != bestCursorSize.width || cursorHeight != bestCursorSize.height ) {
			int dim = image.getWidth();
			image = Scalr.resize( image, Scalr.Method.SPEED, dim / cursorHeight * bestCursorSize.width, bestCursorSize.height );
		}

		// replace color
		BufferedImage coloredImage = ImageFilters.mapPixels( image, new ColorReplacer( lastColorRgb | 0xff000000 ) );

		// draw the original image over the colored one
		Graphics2D g = coloredImage.createGraphics();
		try {
			// Translucent pixels were made opaque in the cursor color, so drawing the original on
			// top lets that color show through them.
			g.drawImage( image, 0, 0, null );		}
		finally {
			g.dispose();
		}

		// create cursors
		addCursor = createCursor( coloredImage, 1, "addCursor" );
		// Frames 1 to 4 become cursors, and frame 0 is drawn beneath each of them in createCursor.
		addMultiCursor = createCursor( coloredImage, 2, "addMultiCursor" );
		moveCursor = createCursor( coloredImage, 3, "moveCursor" );
		rejectCursor = createCursor( coloredImage, 4, "rejectCursor" );
	}

	private static Cursor createCursor( Image image, int index, String name ) {
		// Frames are square, with side equal to the strip height. Example: size 32 and index 3
		// take x from 96 to 128.
		int cursorSize = image.getHeight( null );
		int dx = cursorSize * index;

		// copy into an image with the size of the cursor
		BufferedImage coloredImage = new BufferedImage( cursorSize, cursorSize, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = coloredImage.createGraphics();
		try {
			// Frame 0 is drawn first as a shared base, then the selected frame is drawn over it.
			g.drawImage( image, 0, 0, cursorSize, cursorSize, 0, 0, cursorSize, cursorSize, null );
			g.drawImage( image, 0, 0, cursorSize, cursorSize, dx, 0, dx + cursorSize, cursorSize, null );
		} finally {
			g.dispose();
		}

		// The hotspot is the top-left pixel; a null result falls back to the default cursor.
		Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor( coloredImage, new Point( 0, 0 ), name );
		if( cursor == null )
			cursor = Cursor.getDefaultCursor();
		return cursor;
	}

	static Cursor getMoveCursor() {
		loadCursors();
		return moveCursor;
	}

	static Cursor getAddCursor() {
		loadCursors();
		return addCursor;
	}

	static Cursor getAddMultiCursor() {
		loadCursors();
		return addMultiCursor;
	}

	static Cursor getRejectCursor() {
		loadCursors();
		return rejectCursor;
	}
}
