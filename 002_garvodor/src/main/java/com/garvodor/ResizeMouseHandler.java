/*
 * Turns a press, drags and a release on a resize handle into a MoveResizeState that the
 * DragManager previews and finally applies. Each event recomputes the new bounds from the pointer
 * offset since the press. It stores move and size deltas against the bounds captured at
 * construction. mousePressed must come first, because it records the drag start that later
 * computations subtract. cancel drops and ends the drag without applying it.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

/**
 * MouseHandler for resizing.
 */
public class ResizeMouseHandler
	implements MouseHandler, SwingConstants
{
	private final DragManager dragManager;
	private final LayerNames dragTarget;
	private final int handleDirection;
	private Point dragStart;
	private final MoveResizeState resizeState;
	private final Rectangle originalBounds;

	public ResizeMouseHandler( DragManager dragManager, LayerNames dragTarget, ElementHandle dragHandle,
			ElementHandle[] dragHandles, int handleDirection )
	{
		this.dragManager = dragManager;
		this.dragTarget = dragTarget;
		this.handleDirection = handleDirection;

		resizeState = new MoveResizeState( "resize" );
		resizeState.setBindings( dragHandles );
		resizeState.setDefaultBinding( dragHandle );
		resizeState.setDirection( handleDirection );

		// Captured once, so every delta is measured against these bounds and never against the
		// previous event.
		originalBounds = new Rectangle( dragHandle.getLocation( 0, 0, null ), dragHandle.getSize() );
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		dragStart = e.getPoint();
		updateResize( e );
		dragManager.start( resizeState );
		dragManager.dragOver( resizeState, dragTarget );
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		updateResize( e );
		dragManager.dragOver( resizeState, dragTarget );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		dragManager.drop( resizeState, dragTarget );
		updateResize( e );
		dragManager.apply( resizeState );
		dragManager.end( resizeState );
	}

	@Override
	public void cancel() {
		dragManager.drop( resizeState, dragTarget );
		dragManager.end( resizeState );
	}

	private void updateResize( MouseEvent e ) {
		Point p = e.getPoint();
		Rectangle bounds = computeBounds( p );
		resizeState.setLocation( p );
		resizeState.setMoveDelta( new Point(
			bounds.x - originalBounds.x,
			bounds.y - originalBounds.y ) );
		resizeState.setSizeDelta( new Dimension(
			bounds.width - originalBounds.width,
			bounds.height - originalBounds.height ) );
		// Keeps the extended modifier mask, such as Shift or Ctrl held down, with the state.
		resizeState.setFlags( e.getModifiersEx() );
	}

	private Rectangle computeBounds( Point p ) {
		// adjust size
		int dx = p.x - dragStart.x;
		int dy = p.y - dragStart.y;

		Rectangle bounds = new Rectangle( originalBounds );

		// South handles move only the bottom edge, and the height never drops below 1.
		if( handleDirection == SOUTH_EAST
			|| handleDirection == SOUTH
			|| handleDirection == SOUTH_WEST )
		{
			bounds.height = Math.max( bounds.height + dy, 1 );
		}

		if( handleDirection == NORTH_EAST
			|| handleDirection == EAST
			|| handleDirection == SOUTH_EAST )
		{
			bounds.width = Math.max( bounds.width + dx, 1 );
		}

		if( handleDirection == NORTH_WEST
			|| handleDirection == NORTH
			|| handleDirection == NORTH_EAST )
		{
			// North handles move the top edge and keep the bottom fixed; newY is capped at bottom
			// minus 1, so height stays at least 1. E.g. y=10, height=20, dy=25: newY=min(35,29)=29
			// and height=30-29=1.
			int newY = Math.min( bounds.y + dy, bounds.y + bounds.height - 1 );
			bounds.height = (bounds.y + bounds.height) - newY;
			bounds.y = newY;
		}

		if( handleDirection == SOUTH_WEST
			|| handleDirection == WEST
			|| handleDirection == NORTH_WEST )
		{
			// Same rule for the left edge, keeping the right edge fixed. A corner handle runs two
			// blocks, e.g. NORTH_WEST runs both the north and the west block.
			int newX = Math.min( bounds.x + dx, bounds.x + bounds.width - 1 );
			bounds.width = (bounds.x + bounds.width) - newX;
			bounds.x = newX;
		}

		return bounds;
	}
}
