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
 * The <code>FormInputHandler</code> receives the key and mouse events of
 * the host component, remembers the position of the last mouse event and
 * forwards all events to its {@link InputHandlerChain}.
 * </p>
 * It also owns the {@link LayerMap} with the feedback, handle, grid and
 * primary layers and the {@link ToolHandlers}.
 */
public class FormInputHandler implements KeyListener, MouseListener,
	MouseMotionListener {

	/** Host component */
	private Component hostComponent;

	/** Dispatches the input events */
	private final InputHandlerChain inputDispatcher;

	/** Delegate class for layer management */
	private final LayerMap layers;

	private final ToolHandlers toolHandler;

	/**
	 * The point on the host component where the last mouse event occurred.
	 */
	private Point lastPoint;

	/**
	 * Creates a new handler and its layers.
	 */
	public FormInputHandler() {

        inputDispatcher = new InputHandlerChain(this);
		layers = new LayerMap();
		toolHandler = new ToolHandlers();

		// createLayers and initHook run from the constructor, before subclass fields are
		// initialized; overrides must not depend on them.
		createLayers();
		initHook();
	}

	/**
	 * Retrieves the host component.
	 */
	public Component getHostComponent() {

		return hostComponent;
	}

	/**
	 * Until this is set, setCursor does nothing, but requestFocus would fail.
	 */
	void setHostComponent(Component hostComponent)
	{
		this.hostComponent = hostComponent;
	}

	protected void createLayers() {

		// The third argument names the previously added layer; the getters below look up layers by
		// these exact names, so renaming one means changing both places.
		this.layers.addLayer(new LayerNames(), "Feedback Layer", null);
		this.layers.addLayer(new LayerNames(), "Handle Layer", "Feedback Layer");
		this.layers.addLayer(new LayerNames(), "Grid Layer", "Handle Layer");
		this.layers.addLayer(new LayerNames(), "Primary Layer", "Grid Layer");
	}

	protected void initHook() { }

	/**
	 * Retrieves the layer map.
	 */
	public LayerMap getLayers() {

		return this.layers;
	}

	/**
	 * Retrieves the dispatcher for event routing.
	 */
	public InputHandlerChain getInputDispatcher() {

		return this.inputDispatcher;
	}

	/**
	 * Retrieves the contents of the main layer.
	 */
	public LayerNames getPrimaryLayer() {

		return this.layers.getLayer("Primary Layer");
	}

	/**
	 * Retrieves the contents of the feedback layer.
	 */
	public LayerNames getFeedbackLayer() {

		return this.layers.getLayer("Feedback Layer");
	}

	/**
	 * Retrieves the contents of the handle layer.
	 */
	public LayerNames getHandleLayer() {

		return this.layers.getLayer("Handle Layer");
	}

	/**
	 * Retrieves the contents of the grid layer.
	 */
	public LayerNames getGridLayer() {

		return this.layers.getLayer("Grid Layer");
	}

	/**
	 * Retrieves the tool handlers.
	 */
	public ToolHandlers getToolHandler() {

		return toolHandler;
	}

	/**
	 * Changes the host-component cursor.
	 */
	public void setCursor(Cursor cursor) {

		if (this.hostComponent != null)
			this.hostComponent.setCursor(cursor);
	}

	/**
	 * Retrieves the tool-tip text at the specified location.
	 */
	public String getToolTipText(MouseEvent e) {

		// Searches the whole layer map, not just the primary layer; null when no layer lies at the
		// point.
		Backdrop l = this.layers.layerAt(e.getX(), e.getY());
		return l != null ? l.getToolTipText() : null;
	}

	/**
	 * Retrieves the point on the host component where the last mouse event
	 * occurred.
	 */
	public Point getLastPoint() {

		return this.lastPoint;
	}

	/**
	 * Requests the focus for the host component if it is not focused.
	 */
	public void requestFocus() {

        // Unlike setCursor, this requires a host component.
        if (!this.hostComponent.isFocusOwner())
            this.hostComponent.requestFocus();
	}

	/**
	 * Does nothing before the first mouse event. With no enabled layer under the point, a null
	 * cursor lets the host inherit its parent's cursor.
	 */
	void updateCursor()
    {
        if (lastPoint == null)
            return;

        Backdrop layer = layers.layerAt(lastPoint.x, lastPoint.y);
        if (layer == null || !layer.isEnabled())
            setCursor(null);
        else
            setCursor(layer.getCursor());
    }

/*
 * ---- MouseListner interface ----------------------------------------------
 */

	/**
	 * Stores the position of the last mouse event and chains it to the
	 * input dispatcher.<br>
	 * {@inheritDoc}
	 */
	public void mouseClicked(MouseEvent e) {

		// Every mouse event stores lastPoint before dispatching, so handlers calling getLastPoint
		// see the position of the current event.
		this.lastPoint = e.getPoint();
		this.inputDispatcher.mouseClicked(e);
	}

	/**
	 * Stores the position of the last mouse event and chains it to the input
	 * dispatcher.<br>
	 * {@inheritDoc}
	 */
    public void mousePressed(MouseEvent e) {

		this.lastPoint = e.getPoint();
		this.inputDispatcher.mousePressed(e);
	}

	/**
	 * Stores the position of the last mouse event and chains it to the input
	 * dispatcher.<br>
	 * {@inheritDoc}
	 */
	public void mouseReleased(MouseEvent e) {

		this.lastPoint = e.getPoint();
		this.inputDispatcher.mouseReleased(e);
	}

	/**
	 * Stores the position of the last mouse event and chains it to the input
	 * dispatcher.<br>
	 * {@inheritDoc}
	 */
	public void mouseEntered(MouseEvent e) {

		this.lastPoint = e.getPoint();
		this.inputDispatcher.mouseEntered(e);
	}

	/**
	 * Stores the position of the last mouse event and chains it to the input
	 * dispatcher.<br>
	 * {@inheritDoc}
	 */
	public void mouseExited(MouseEvent e) {

		this.lastPoint = e.getPoint();
		this.inputDispatcher.mouseExited(e);
	}

/*
 * ---- MouseMotionListener interface ----------------------------------------
 */

	/**
	 * Stores the position of the last mouse event and chains it to the input
	 * dispatcher.<br>
	 * {@inheritDoc}
	 */
	public void mouseDragged(MouseEvent e) {

		this.lastPoint = e.getPoint();
		this.inputDispatcher.mouseDragged(e);
	}

	/**
	 * Stores the position of the last mouse event, updates the cursor and
	 * chains the event to the input dispatcher.<br>
	 * {@inheritDoc}
	 */
	public void mouseMoved(MouseEvent e) {

		this.lastPoint = e.getPoint();

        // Only plain moves update the cursor; during a drag it stays as the handlers set it.
        // Updating before dispatch lets a handler override the cursor.
        updateCursor();
		this.inputDispatcher.mouseMoved(e);
	}

/*
 * ---- KeyListener interface -----------------------------------------------
 */

	/**
	 * Chains the event to the input dispatcher.<br>
	 * {@inheritDoc}
	 */
	public void keyTyped(KeyEvent e) {

		// Key events leave lastPoint unchanged.
		this.inputDispatcher.keyTyped(e);
	}

	/**
	 * Chains the event to the input dispatcher.<br>
	 * {@inheritDoc}
	 */
	public void keyPressed(KeyEvent e) {

		this.inputDispatcher.keyPressed(e);
	}

	/**
	 * Chains the event to the input dispatcher.<br>
	 * {@inheritDoc}
	 */
	public void keyReleased(KeyEvent e) {

		this.inputDispatcher.keyReleased(e);
	}
}
