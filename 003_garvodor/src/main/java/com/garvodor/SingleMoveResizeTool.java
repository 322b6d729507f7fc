/*
 * Shows one handle of DEFAULT_WIDTH by DEFAULT_HEIGHT, scaled by UIScaler, at a CreateRequest's
 * location. The location is snapped with GridSnap.snapPoint when setDragState gave a non-null end
 * point and the request is not movable in design. onStart creates and sizes the handle, onStartIn
 * moves it and adds it to the layers, onEndIn removes it.
 */
package com.garvodor;

import java.awt.Point;

/**
 * Shows a single handle at the pointer location, optionally snapped to the grid.
 */
public class SingleMoveResizeTool
	extends EditAdapter
{

	public static final int DEFAULT_WIDTH = 40;
	public static final int DEFAULT_HEIGHT = 20;

	protected Figure handle;
	protected Point startPoint;
	protected Point endPoint;
	protected float scale;

	public void setDragState(Point startPoint, Point endPoint, float scale) {
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.scale = scale;
	}

	protected Figure createHandle(EditAction tool) {
		return new DefaultHandle();
	}

	@Override
	public void onStart(EditAction action) {
		handle = createHandle(action);
		handle.setSize(UIScaler.scale(DEFAULT_WIDTH), UIScaler.scale(DEFAULT_HEIGHT));
	}

	@Override
	public void onStartIn(EditAction action, LayerNames layers) {
		updateHandle(action);
		// The parent check stops repeated onStartIn calls from adding the handle twice.
		if (handle.getParent() == null)
			layers.add(handle);
	}

	@Override
	public void onEndIn(EditAction action, LayerNames layers) {
		layers.remove(handle);
	}

	protected void updateHandle(EditAction action) {
		CreateRequest tool = (CreateRequest) action;
		Point location = tool.getLocation();

		if (endPoint != null && !tool.isMovableInDesign()) {
			// snap to grid
			handle.setLocation(GridSnap.snapPoint(location, startPoint, endPoint, scale));
		} else
			handle.setLocation(location);
	}

}
