/*
 * Drives a resize handler with one press and one release and checks the FigureDelta it commits for
 * a figure at (100, 100) sized 80 by 50. The handler reports through an EditListener, and only the
 * committed edit is kept. Each call builds a new figure, so cases do not affect each other.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

/**
 * Resizing a figure by one of its handles: the handle's edges follow the mouse, the opposite edges
 * stay, and a figure never gets smaller than one pixel.
 */
class ResizeEditHandlerTest
{
	private final JPanel host = new JPanel();

	/**
	 * Presses at (150, 150) and releases offset by dx, dy. Returns the committed delta after
	 * checking that it carries the handle's direction.
	 */
	private FigureDelta resize( int handle, int dx, int dy ) {
		InteractiveFigure figure = new InteractiveFigure();
		figure.setBounds( 100, 100, 80, 50 );
		FigureDelta[] committed = new FigureDelta[1];
		EditListener listener = new EditListener() {
			@Override public void onStart( EditAction edit ) { }
			@Override public void onStartIn( EditAction edit, LayerNames canvas ) { }
			@Override public void onEndIn( EditAction edit, LayerNames canvas ) { }
			@Override public void onCommit( EditAction edit ) { committed[0] = (FigureDelta) edit; }
			@Override public void onFinish( EditAction edit ) { }
		};
		ResizeEditHandler handler = new ResizeEditHandler( listener, new LayerNames(), figure,
			new InteractiveFigure[] { figure }, handle );
		handler.press( new MouseEvent( host, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 150, 150, 1, false, MouseEvent.BUTTON1 ) );
		handler.release( new MouseEvent( host, MouseEvent.MOUSE_RELEASED, 0, 0, 150 + dx, 150 + dy, 1, false, MouseEvent.BUTTON1 ) );
		assertEquals( handle, committed[0].getDirection() );
		return committed[0];
	}

	@Test
	void handleEdgesFollowTheMouse() {
		FigureDelta northWest = resize( SwingConstants.NORTH_WEST, -10, -20 );
		assertEquals( new Point( -10, -20 ), northWest.getMoveDelta() );
		// North-west: moving left 10 and up 20 shifts the origin by that much and grows the size
		// by 10 and 20.
		assertEquals( new Dimension( 10, 20 ), northWest.getSizeDelta() );

		FigureDelta east = resize( SwingConstants.EAST, 30, 40 );
		assertEquals( new Point( 0, 0 ), east.getMoveDelta() );
		// East: only the width follows, by +30; the vertical 40 is ignored.
		assertEquals( new Dimension( 30, 0 ), east.getSizeDelta() );
	}

	@Test
	void sizeStaysAtLeastOnePixel() {
		FigureDelta southEast = resize( SwingConstants.SOUTH_EAST, -200, -200 );
		assertEquals( new Point( 0, 0 ), southEast.getMoveDelta() );
		// South-east by -200: a width of 80-200 would be -120, so it stops at 1, a change of -79;
		// the height likewise changes by -49.
		assertEquals( new Dimension( 1 - 80, 1 - 50 ), southEast.getSizeDelta() );

		// the top edge stops one pixel above the fixed bottom edge
		FigureDelta north = resize( SwingConstants.NORTH, 0, 80 );
		// North by 80: the top at 100 would pass the bottom at 150, so it stops at 149, moving 49
		// and shrinking 49.
		assertEquals( new Point( 0, 49 ), north.getMoveDelta() );
		assertEquals( new Dimension( 0, -49 ), north.getSizeDelta() );
	}
}
