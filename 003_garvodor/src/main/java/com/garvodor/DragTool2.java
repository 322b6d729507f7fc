/*
 * Routes left-button mouse gestures to the DragTool supplied by the InteractiveFigure under the
 * pointer. A press stores the point, the event and the figure, and starts the figure's tool if
 * getTool offers one for the press. Otherwise, a drag beyond DRAG_THRESHOLD asks the figure again
 * and starts the tool with the stored press event. While a tool runs, moves, drags, enter and exit
 * events and extra presses are consumed. Release ends the tool, Escape cancels it, and a modifier
 * key change replays the last mouse event with the new modifiers.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class DragTool2 extends AbstractMouseHandler
{
	/**
	 * The comparison is strict. With a press at (100,100), a drag to (103,100) is distance 3 and
	 * starts nothing, while a drag to (104,100) exceeds it.
	 */
	public static final int DRAG_THRESHOLD = 3;

	private Point pressPoint;
	private Figure pressedFigure;
	private MouseEvent pressEvent;

	/**
	 * Set by cancel so that the remaining drags of the current gesture are skipped; the next press
	 * or beginDrag clears it.
	 */
	private boolean dragIgnored;

	private DragTool activeHandler;
	private MouseEvent lastEvent;
	private int lastModifiers;

	public DragTool2(DesignCanvas canvas) {
		super(canvas);
	}

	public boolean isHandling() {
		return activeHandler != null;
	}

	@Override
	public void cancel() {
		endDrag(null);
		dragIgnored = true;
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	protected void beginDrag(DragTool handler, MouseEvent e) {
		dragIgnored = false;
		activeHandler = handler;
		lastEvent = e;
		handler.press(e);
	}

	protected boolean endDrag(MouseEvent e) {
		if (activeHandler != null) {
			DragTool handler = activeHandler;
			// Cleared before the callback, so isHandling is already false inside release or
			// cancel, and a nested endDrag returns false instead of ending the tool twice.
			activeHandler = null;
			if (e != null)
				handler.release(e);
			else
				handler.cancel();
			return true;
		}
		return false;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e))
			return;

		if (activeHandler != null) {
			// ignore mouse press while a drag handler is active
			e.consume();
			return;
		}

		Point p = e.getPoint();
		pressPoint = p;
		pressEvent = e;
		dragIgnored = false;

		// find figure at pressed point
		pressedFigure = canvas.getHandleLayer().findFigureAt(p.x, p.y);

		if (pressedFigure instanceof InteractiveFigure) {
			DragTool handler = ((InteractiveFigure)pressedFigure).getTool(e);
			if (handler != null) {
				beginDrag(handler, e);
				e.consume();
				return;
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e))
			return;

		if (endDrag(e))
			e.consume();

		pressPoint = null;
		pressEvent = null;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (activeHandler != null)
			e.consume();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (activeHandler != null)
			e.consume();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		if (activeHandler != null) {
			lastEvent = e;
			activeHandler.drag(e);
			e.consume();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (dragIgnored)
			return;

		Point p = e.getPoint();

		// check pressed point distance
		if (activeHandler == null && pressPoint != null &&
			pressPoint.distance(p) > DRAG_THRESHOLD)
		{
			// and pressed figure is still showing
			if (pressedFigure instanceof InteractiveFigure &&
				pressedFigure.isShowing())
			{
				DragTool handler = ((InteractiveFigure)pressedFigure).getTool(e);
				// The stored press event is passed, not the current drag, so the tool's press sees
				// the original point and its deltas cover the distance already moved.
				if (handler != null)
					beginDrag(handler, pressEvent);
			}
		}

		if (activeHandler != null) {
			lastEvent = e;
			activeHandler.drag(e);
			e.consume();
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			if (activeHandler != null)
				e.consume();
			cancel();
		} else
			updateModifiers(e);
	}

	@Override
	public void keyReleased(KeyEvent e) {
		updateModifiers(e);
	}

	private void updateModifiers(KeyEvent e) {
		// The sum of both modifier masks serves only as a change key; a plain letter key leaves it
		// unchanged and triggers nothing.
		int modifiers = e.getModifiers() + e.getModifiersEx();
		if (modifiers == lastModifiers)
			return; // other keys pressed/released, no change in interesting modifiers

		lastModifiers = modifiers;

		if (activeHandler != null && lastEvent != null) {
			// create an event from the last event with updated modifiers
			MouseEvent last = lastEvent;
			MouseEvent event = new MouseEvent(
				last.getComponent(), last.getID(), System.currentTimeMillis(),
				modifiers,
				last.getX(), last.getY(), last.getClickCount(),
				last.isPopupTrigger(), last.getButton());

			// update drag
			activeHandler.drag(event);
		}
	}
}
