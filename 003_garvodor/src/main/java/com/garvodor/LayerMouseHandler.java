/*
 * Looks up the figure under the pointer in the handle layer on each mouse event and forwards the
 * event to that figure if it implements the matching listener interface. A single hovered figure
 * is remembered: when the figure under the pointer changes, the old one gets a synthetic exit and
 * the new one a synthetic enter, before the real event is forwarded. Dragging skips this hover
 * update, so no enter or exit fires while dragging. Selection is turned off for this handler.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Routes mouse events to figures in the handle layer.
 */
public class LayerMouseHandler
	extends AbstractMouseHandler
{
	private final LayerNames layers;
	/**
	 * The last figure found under the pointer; null when there was none.
	 */
	private Figure hovered;

	public LayerMouseHandler( DesignCanvas controller ) {
		super( controller );
		layers = controller.getHandleLayer();
	}

	@Override
	public boolean isSelectionEnabled() {
		return false;
	}

	private void updateHover( MouseEvent e, Figure figure ) {
		// Identity check, so repeated events over the same figure send no extra exit or enter.
		if( figure == hovered )
			return;

		// call exit for previous hovered figure
		if( hovered instanceof MouseListener )
			((MouseListener)hovered).mouseExited( translateEvent( e, MouseEvent.MOUSE_EXITED ) );

		// call enter event for new hovered figure
		hovered = figure;
		if( figure instanceof MouseListener )
			((MouseListener)figure).mouseEntered( translateEvent( e, MouseEvent.MOUSE_ENTERED ) );
	}

	/**
	 * Copies the event with only a new id; its source and coordinates stay unchanged, and the old
	 * and extended modifier bits are combined.
	 */
	private MouseEvent translateEvent( MouseEvent e, int id ) {
		return new MouseEvent(
			(Component) e.getSource(), id, e.getWhen(),
			e.getModifiers() | e.getModifiersEx(), e.getX(), e.getY(),
			e.getClickCount(), e.isPopupTrigger(), e.getButton() );
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		Figure figure = layers.findFigureAt( e.getX(), e.getY() );
		updateHover( e, figure );
		if( figure instanceof MouseListener )
			((MouseListener)figure).mouseClicked( e );
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		Figure figure = layers.findFigureAt( e.getX(), e.getY() );
		updateHover( e, figure );
		if( figure instanceof MouseListener )
			((MouseListener)figure).mousePressed( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		Figure figure = layers.findFigureAt( e.getX(), e.getY() );
		updateHover( e, figure );
		if( figure instanceof MouseListener )
			((MouseListener)figure).mouseReleased( e );
	}

	@Override
	public void mouseEntered( MouseEvent e ) {
		// Not forwarded as is; entering the panel only updates hover, which sends the figure under
		// the pointer its own enter.
		Figure figure = layers.findFigureAt( e.getX(), e.getY() );
		updateHover( e, figure );
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		// The hovered figure gets an exit only if the lookup at the exit point finds a different
		// figure or none.
		Figure figure = layers.findFigureAt( e.getX(), e.getY() );
		updateHover( e, figure );
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		// No hover update here, so the figure found at each drag point gets the drag, even if it
		// is not the one pressed.
		Figure figure = layers.findFigureAt( e.getX(), e.getY() );
		if( figure instanceof MouseMotionListener )
			((MouseMotionListener)figure).mouseDragged( e );
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
		Figure figure = layers.findFigureAt( e.getX(), e.getY() );
		updateHover( e, figure );
		if( figure instanceof MouseMotionListener )
			((MouseMotionListener)figure).mouseMoved( e );
	}
}
