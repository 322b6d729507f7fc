/*
 * Keeps an optional viewport figure in the canvas drag overlay while the layer is attached, and
 * updates it with the form panel's view rectangle on layout and on viewport changes. Attaching
 * adds the figure and registers this layer as a change listener; detaching undoes both.
 */
package com.garvodor;

import java.awt.Rectangle;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Grid edge layer that keeps an optional viewport figure in sync with
 * the form panel's view rectangle.
 */
public abstract class ViewportGridLayer
	extends GridEdgeLayer
	implements ChangeListener
{
	private final Backdrop viewportFigure;

	protected ViewportGridLayer(GridView model, Class<? extends GridHandle> handleClass, Backdrop viewportFigure) {
		super(model, handleClass);
		this.viewportFigure = viewportFigure;
	}

	@Override
	protected void onAttach() {
		super.onAttach();
		installViewport();
	}

	@Override
	protected void onDetach() {
		super.onDetach();
		removeViewport();
	}

	private void installViewport() {
		if (viewportFigure == null)
			return;

		DesignContext2 formPanel = model.getFormPanel();
		LayerNames overlay = formPanel.getCanvas().getDragOverlay();

		// The view rectangle is set before the figure is added to the overlay.
		updateViewRect();
		overlay.add(viewportFigure);

		formPanel.getViewport().addChangeListener(this);
	}

	private void removeViewport() {
		if (viewportFigure == null)
			return;

		DesignContext2 formPanel = model.getFormPanel();
		formPanel.getCanvas().getDragOverlay().remove(viewportFigure);
		formPanel.getViewport().removeChangeListener(this);
	}

	@Override
	protected void layoutHandles() {
		super.layoutHandles();

		updateViewRect();
	}

	/**
	 * A non-null viewport figure must be a ViewportTracker, or the cast below throws.
	 */
	private void updateViewRect() {
		if (viewportFigure == null)
			return;

		Rectangle viewRect = model.getFormPanel().getViewport().getViewRect();
		((ViewportTracker)viewportFigure).setViewRect(viewRect);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Changes are ignored while the model is adjusting; the next layout updates the rectangle.
		if (model.isAdjusting())
			return;

		updateViewRect();
	}
}
