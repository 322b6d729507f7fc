/*
 * Drives a MoveHandler directly with button-1 mouse events whose source is a bare panel. The
 * listener records each callback's name in calls and keeps the last committed edit. drag() places
 * a 50x20 figure at (10,10), presses at (10,10) and drags to (25,12); each test then releases at
 * (30,14) or cancels. The checks cover the callback order, the delta from the press point and the
 * zeroed locked axis.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

/**
 * Moving figures on the canvas: the move drag reports its edit to the edit listener in the
 * documented order, with the move delta counted from the press point and the locked axis zeroed.
 */
class MoveHandlerTest
{
	/**
	 * Serves only as the source of the synthetic events.
	 */
	private final JPanel host = new JPanel();
	private final List<String> calls = new ArrayList<>();
	/**
	 * Stays null unless onCommit runs; the cancel test depends on that.
	 */
	private FigureDelta committed;

	private final EditListener listener = new EditListener() {
		@Override public void onStart( EditAction edit ) { calls.add( "start" ); }
		@Override public void onStartIn( EditAction edit, LayerNames canvas ) { calls.add( "startIn" ); }
		@Override public void onEndIn( EditAction edit, LayerNames canvas ) { calls.add( "endIn" ); }
		@Override public void onCommit( EditAction edit ) { calls.add( "commit" ); committed = (FigureDelta) edit; }
		@Override public void onFinish( EditAction edit ) { calls.add( "finish" ); }
	};

	private MouseEvent mouse( int id, int x, int y ) {
		return new MouseEvent( host, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1 );
	}

	/**
	 * axisLock -1 means no lock; otherwise it is a SwingConstants value.
	 */
	private MoveHandler drag( int axisLock ) {
		InteractiveFigure figure = new InteractiveFigure();
		figure.setBounds( 10, 10, 50, 20 );
		MoveHandler handler = new MoveHandler( listener, new LayerNames(), figure,
			new InteractiveFigure[] { figure }, axisLock );
		handler.press( mouse( MouseEvent.MOUSE_PRESSED, 10, 10 ) );
		// The delta checked later comes from the release point, not from this intermediate drag
		// point.
		handler.drag( mouse( MouseEvent.MOUSE_DRAGGED, 25, 12 ) );
		return handler;
	}

	@Test
	void moveDeltaIsCountedFromThePressPoint() {
		MoveHandler handler = drag( -1 );
		handler.release( mouse( MouseEvent.MOUSE_RELEASED, 30, 14 ) );

		assertEquals( List.of( "start", "startIn", "startIn", "endIn", "commit", "finish" ), calls );
		// The delta is (30-10, 14-10) = (20,4), and the location is the release point itself.
		assertEquals( new Point( 20, 4 ), committed.getMoveDelta() );
		assertEquals( new Point( 30, 14 ), committed.getLocation() );
		assertTrue( committed.hasMove() );
	}

	@Test
	void lockedAxisDoesNotMove() {
		drag( SwingConstants.VERTICAL ).release( mouse( MouseEvent.MOUSE_RELEASED, 30, 14 ) );
		// VERTICAL keeps only the y part (0,4); HORIZONTAL keeps only the x part (20,0). Both
		// drags share the listener, so committed holds the newer edit.
		assertEquals( new Point( 0, 4 ), committed.getMoveDelta() );

		drag( SwingConstants.HORIZONTAL ).release( mouse( MouseEvent.MOUSE_RELEASED, 30, 14 ) );
		assertEquals( new Point( 20, 0 ), committed.getMoveDelta() );
	}

	@Test
	void cancelDoesNotCommit() {
		drag( -1 ).cancel();

		// The same sequence as a release, except that commit is missing between endIn and finish.
		assertEquals( List.of( "start", "startIn", "startIn", "endIn", "finish" ), calls );
		assertNull( committed );
	}
}
