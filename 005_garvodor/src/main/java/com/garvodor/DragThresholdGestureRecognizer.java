package com.garvodor;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.MouseDragGestureRecognizer;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import sun.awt.dnd.SunDragSourceContextPeer;

/**
 * Abstract mouse drag gesture recognizer that starts a drag only
 * after the mouse has moved beyond a motion threshold.
 */
@SuppressWarnings("restriction")
public abstract class DragThresholdGestureRecognizer
	extends MouseDragGestureRecognizer
{
	/**
	 * The threshold after which drag operation is initiated.
	 * Looked up by key <code>'DnD.gestureMotionThreshold'</code>;
	 * <b>5</b> if absent.
	 */
	private static int dragThreshold =
			AutoscrollDropTarget.getDesktopInt( "DnD.gestureMotionThreshold", 5 );

	/**
	 * Construct a new <code>DragThresholdGestureRecognizer</code> for
	 * the specified component, source actions, and drag gesture listener.
	 *
	 * @param ds  The <code>DragSource</code> for the platform.
	 * @param c   The <code>Component</code> target of the drag gesture.
	 * @param sa  An <code>int</code> representing the acceptable source
	 *            actions for this gesture.
	 * @param dgl The <code>DragGestureListener</code> to notify when
	 *            this gesture occurs.
	 */
	protected DragThresholdGestureRecognizer(DragSource ds, Component c, int sa, DragGestureListener dgl) {
		// A press is stored as the trigger, and the drag fires only after the pointer moves more
		// than the threshold away from it.
		super(ds, c, sa, dgl);
	}

	/**
	 * A subclass must implement this method and return <code>true</code> if the
	 * {@link MouseEvent} represents the beginning of a drag that should be
	 * recognized, or <code>false</code> otherwise.
	 */
	protected abstract boolean isDragGesture(MouseEvent me);

	/**
	 * Subclass may implement to be called when mouse button has been pressed.
	 *
	 * @param e  a {@link MouseEvent}
	 */
	protected void onPressed( MouseEvent e ) {}

	/**
	 * Subclass may implement to be called when mouse button has been released.
	 *
	 * @param e  an {@link MouseEvent}
	 */
	protected void onReleased( MouseEvent e ) {}

	/**
	 * Register this DragGestureRecognizer's Listeners with the Component,
	 * before all other mouse listeners of the component.
	 */
	@Override
	protected void registerListeners() {
		// save listeners to add back after dragListener added
		MouseListener[] mouseListeners = component.getMouseListeners();
		// Removing every listener and adding it back after super.registerListeners() puts this
		// recognizer first in the notification order. Its consume() calls are then visible to the
		// other listeners.
		MouseMotionListener[] mouseMotionListeners = component.getMouseMotionListeners();

		// remove all listeners
		for (MouseListener l : mouseListeners)
			component.removeMouseListener(l);
		for (MouseMotionListener l : mouseMotionListeners)
			component.removeMouseMotionListener(l);
		
		// call super to add dragListener
		super.registerListeners();

		// add all other listeners back
		for (MouseListener l : mouseListeners)
			component.addMouseListener(l);
		for (MouseMotionListener l : mouseMotionListeners)
			component.addMouseMotionListener(l);
	}

	/**
	 * Utility method to convert InputEvent modifiers to drag
	 * ones, and mask off those not allowed by the specified
	 * source actions.
	 *
	 * @param event an InputEvent
	 * @return the DnD modifiers
	 */
	protected int getDragAction(MouseEvent event) {
		int mods = event.getModifiersEx();
		// Only drags with the left button count. Any other button state yields 0, which is
		// ACTION_NONE.
		if ((mods & InputEvent.BUTTON1_DOWN_MASK) != InputEvent.BUTTON1_DOWN_MASK)
			return 0;
		return SunDragSourceContextPeer.convertModifiersToDropAction(mods, getSourceActions());
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Each press starts a fresh event list. The first event appended becomes the trigger.
		events.clear();

		// A press is stored only if some drag action is allowed. It is consumed only when the
		// subclass accepts it as a drag gesture.
		if (getDragAction(e) != DnDConstants.ACTION_NONE) {
			appendEvent(e);

			if (isDragGesture(e))
				e.consume(); // consume for drag gesture
		}

		// onPressed runs for every press, stored or not.
		onPressed( e );
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// A release drops the pending gesture, so a later drag without a new press fires nothing.
		events.clear();

		onReleased( e );
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// While a gesture is pending, every drag event is consumed, even below the threshold.
		if (!events.isEmpty()) { // real trigger event is stored here
			e.consume();

			int action = getDragAction(e);
			// A drag with no allowed action neither fires nor is recorded.
			if (action == DnDConstants.ACTION_NONE) return;

			MouseEvent trigger = (MouseEvent)getTriggerEvent();
			// Each axis is measured separately from the trigger point. With threshold 5, a press
			// at (10,10) and a drag to (16,12) give dx 6, which fires.
			int dx = Math.abs(e.getX() - trigger.getX());
			int dy = Math.abs(e.getY() - trigger.getY());

			// The trigger is checked again with isDragGesture before firing at the trigger's
			// point.
			if ((dx > dragThreshold || dy > dragThreshold) && isDragGesture(trigger))
				fireDragGestureRecognized(action, trigger.getPoint());
			else
				appendEvent(e);
		}
	}
}
