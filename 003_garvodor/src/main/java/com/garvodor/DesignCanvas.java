/*
 * Base editor surface that owns a fixed stack of named layers, a selection and a tool dispatcher,
 * and passes every AWT key and mouse event on to that dispatcher. Each mouse handler first records
 * the pointer position in lastMouse, which hover-cursor updates and getLastMouse read. The layers
 * are built in the constructor before the init hook runs, and the layer getters find them by the
 * same names used when building them. The AWT component is attached later through setComponent.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Defines a base class for the editor canvas.
 */
public class DesignCanvas
	implements KeyListener, MouseListener, MouseMotionListener
{
	/**
	 * The dispatcher receives this canvas while it is still being constructed.
	 */
	private final ToolDispatcher toolDispatcher = new ToolDispatcher(this);
	private final LayerList layers = new LayerList();
	private final ComponentSelection selection = new ComponentSelection();
	private Component component;
	/**
	 * Stays null until the first mouse event arrives.
	 */
	private Point lastMouse;

	/**
	 * createLayers runs before init, so the layers already exist when a subclass init runs.
	 */
	public DesignCanvas() {
		createLayers();
		init();
	}

	public Component getComponent() {
		return component;
	}

	void setComponent(Component component) {
		this.component = component;
	}

	/**
	 * Each insert names the layer inserted just before as its anchor, giving the chain Feedback,
	 * Handle, Grid, Primary. The getters below look layers up by these exact strings, so a name
	 * changed here must be changed there too.
	 */
	protected void createLayers()
	{
		// feedback layer
		layers.insertAfter(new LayerNames(), "Feedback Layer", null);

		// handle layer
		layers.insertAfter(new LayerNames(), "Handle Layer", "Feedback Layer");

		// grid layer
		layers.insertAfter(new LayerNames(), "Grid Layer", "Handle Layer");

		// primary layer
		layers.insertAfter(new LayerNames(), "Primary Layer", "Grid Layer");
	}

	protected void init()
	{
	}

	public LayerList getLayers() {
		return layers;
	}

	public ToolDispatcher getToolDispatcher()
	{
		return toolDispatcher;
	}

	public LayerNames getPrimaryLayer()
	{
		// The cast selects the Object overload of getLayer.
		return layers.getLayer((Object) "Primary Layer");
	}

	public LayerNames getFeedbackLayer()
	{
		return layers.getLayer((Object) "Feedback Layer");
	}

	public LayerNames getHandleLayer()
	{
		return layers.getLayer((Object) "Handle Layer");
	}

	public LayerNames getGridLayer()
	{
		return layers.getLayer((Object) "Grid Layer");
	}

	/**
	 * Gets the selection interface.
	 */
	public ComponentSelection getSelection() {
		return selection;
	}

	/**
	 * Does nothing until a component has been attached.
	 */
	public void setCursor(Cursor cursor) {
		if (component != null) {
            component.setCursor(cursor);
        }
	}

	/**
	 * Returns null when no figure lies under the event point.
	 */
	public String getFigureNameAt(MouseEvent e) {
		Figure figure = layers.findFigureAt(e.getX(), e.getY());
		return figure != null ? figure.getName() : null;
	}

	/**
	 * Get the last registered position of the mouse pointer.
	 */
	public Point getLastMouse() {
		return lastMouse;
	}

	/**
	 * Ensure the current panel has focus.
	 */
	public void ensureFocus() {
		// Needs a component to have been set; it asks for focus only when the component does not
		// already own it.
		if (!component.isFocusOwner()) {
            component.requestFocus();
        }
	}

	/**
	 * With no recorded mouse position there is nothing to hit-test, so the cursor stays as it is.
	 */
	void updateHoverCursor() {
		if (lastMouse == null) {
			return;
		}

		// update cursor
		Figure figure = layers.findFigureAt(lastMouse.x, lastMouse.y);
		// A null cursor is passed when no figure is hit or the hit figure is disabled.
		setCursor(figure != null && figure.isEnabled() ? figure.getCursor() : null);
	}

    @Override
	public void mouseClicked(MouseEvent e) {
		// Each mouse handler stores the point before dispatching, so tools that call getLastMouse
		// see the current event's position.
		lastMouse = e.getPoint();
		toolDispatcher.mouseClicked(e);
    }

    @Override
	public void mousePressed(MouseEvent e) {
		lastMouse = e.getPoint();
		toolDispatcher.mousePressed(e);
	}

    @Override
	public void mouseReleased(MouseEvent e) {
		lastMouse = e.getPoint();
		toolDispatcher.mouseReleased(e);
	}

    @Override
	public void mouseEntered(MouseEvent e) {
		lastMouse = e.getPoint();
		toolDispatcher.mouseEntered(e);
	}

    @Override
	public void mouseExited(MouseEvent e) {
		lastMouse = e.getPoint();
		toolDispatcher.mouseExited(e);
	}

    @Override
	public void mouseDragged(MouseEvent e) {
		lastMouse = e.getPoint();
		toolDispatcher.mouseDragged(e);
	}

    @Override
	public void mouseMoved(MouseEvent e) {
		lastMouse = e.getPoint();
		// The hover cursor is refreshed before the tool sees the move, so a tool that sets its own
		// cursor overrides it.
		updateHoverCursor();
		toolDispatcher.mouseMoved(e);
	}

    @Override
	public void keyTyped(KeyEvent e)
	{
		// Key events are forwarded without touching lastMouse.
		toolDispatcher.keyTyped(e);
    }

    @Override
	public void keyPressed(KeyEvent e)
	{
		toolDispatcher.keyPressed(e);
    }

    @Override
	public void keyReleased(KeyEvent e)
	{
		toolDispatcher.keyReleased(e);
    }
}
