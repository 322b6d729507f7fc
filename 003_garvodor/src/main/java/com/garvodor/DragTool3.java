/*
 * Follows a drag of one or more figures by showing one handle per figure, placed at the figure's
 * captured bounds shifted by the delta's move and size deltas. onStart captures the figures; each
 * onStartIn recaptures them if the selection changed, moves the handles and adds them to the
 * layers; onEndIn removes them; onFinish clears all state. Grid snapping applies only after
 * setDragState has supplied a non-null end point.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;

public class DragTool3
	extends EditAdapter
{

	/**
	 * Indexed in step with figureBounds, handles and components; all four are rebuilt together in
	 * captureFigures.
	 */
	protected InteractiveFigure[] figures;
	/**
	 * Captured once per capture and never changed, so each update applies the deltas to the
	 * starting bounds rather than to the last handle position.
	 */
	protected Rectangle[] figureBounds;
	protected Figure[] handles;
	protected InteractiveFigure primaryFigure;
	protected Rectangle primaryBounds;

	protected FormComponent[] components;
	protected FormComponent primaryComponent;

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
		// The action must be a FigureDelta, otherwise the cast throws ClassCastException.
		captureFigures((FigureDelta) action);
	}

	@Override
	public void onStartIn(EditAction action, LayerNames layers) {
		FigureDelta tool = (FigureDelta) action;
		// Must run before updateHandles so the handles array matches the delta's current figures.
		refreshIfChanged(tool, layers);
		updateHandles(tool);
		notifyChanged(layers);
	}

	@Override
	public void onEndIn(EditAction action, LayerNames layers) {
		notifyFinished(layers);
	}

	@Override
	public void onFinish(EditAction action) {
		super.onFinish(action);

		// With figures null, the next refreshIfChanged sees a change and recaptures.
		figures = null;
		figureBounds = null;
		handles = null;
		primaryFigure = null;
		primaryBounds = null;
		components = null;
		primaryComponent = null;
	}

	private void refreshIfChanged(FigureDelta tool, LayerNames layers) {
		// replace the handles if the figures or the primary figure changed
		if (!Arrays.equals(tool.getFigures(), figures)
			|| tool.getPrimaryFigure() != primaryFigure)
		{
			// Old handles are removed before captureFigures replaces the array, since afterwards
			// nothing refers to them.
			notifyFinished(layers);
			captureFigures(tool);
		}
	}

	/**
	 * Compares by identity and throws IllegalStateException when the primary figure is not among
	 * the figures.
	 */
	protected int indexOfPrimary() {
		for (int i = 0; i < figures.length; i++) {
			if (figures[i] == primaryFigure)
				return i;
		}

		// primary figure is not among the figures
		throw new IllegalStateException();
	}

	protected boolean isPrimaryAt(int index) {
		return (figures[index] == primaryFigure);
	}

	protected void captureFigures(FigureDelta tool) {
		figures = tool.getFigures();
		primaryFigure = tool.getPrimaryFigure();

		figureBounds = new Rectangle[figures.length];
		handles = new Figure[figures.length];
		components = new FormComponent[figures.length];

		for (int i = 0; i < figures.length; i++) {
			InteractiveFigure f = figures[i];

			// Each figure's own 0,0,width,height rectangle is converted with convertRectangle and
			// a null argument.
			figureBounds[i] = f.convertRectangle(
				new Rectangle(0, 0, f.getWidth(), f.getHeight()), null);
			handles[i] = createHandle(tool);

			// cache component properties
			components[i] = (FormComponent) f.getUserObject();
		}

		primaryBounds = primaryFigure.convertRectangle(
			new Rectangle(0, 0, primaryFigure.getWidth(), primaryFigure.getHeight()), null);
		primaryComponent = (FormComponent) primaryFigure.getUserObject();
	}

	protected void updateHandles(FigureDelta tool) {
		Point moveDelta = tool.getMoveDelta();
		Dimension sizeDelta = tool.getSizeDelta();
		Object payload = tool.getPayload();

		for (int i = 0; i < handles.length; i++) {
			Rectangle r = figureBounds[i];

			int x = r.x + moveDelta.x;
			int y = r.y + moveDelta.y;
			int width = r.width + sizeDelta.width;
			int height = r.height + sizeDelta.height;

			if (endPoint != null && !tool.isMovableInDesign()) {
				// snap to grid
				if ("move".equals(payload)) {
					x = GridSnap.snapScaled(x, startPoint.x, endPoint.x, scale);
					y = GridSnap.snapScaled(y, startPoint.y, endPoint.y, scale);
				} else if ("resize".equals(payload)) {
					// West edge: the snap moves x and width absorbs the shift, keeping the east
					// edge fixed; for example, if x is 103 and snapScaled returns 100, width grows
					// by 3.
					if (moveDelta.x != 0) {
						// resizing using west border
						int old = x;
						x = GridSnap.snapScaled(x, startPoint.x, endPoint.x, scale);
						width += old - x;
					} else if (sizeDelta.width != 0) {
						// resizing using east-border handle
						width = GridSnap.snapScaled(x + width, startPoint.x, endPoint.x, scale) - x;
					}

					if (moveDelta.y != 0) {
						// resizing using north border
						int old = y;
						y = GridSnap.snapScaled(y, startPoint.y, endPoint.y, scale);
						height += old - y;
					} else if (sizeDelta.height != 0) {
						// resizing using south-border handle
						height = GridSnap.snapScaled(y + height, startPoint.y, endPoint.y, scale) - y;
					}
				}
			}

			handles[i].setBounds(x, y, width, height);
		}
	}

	protected void notifyChanged(LayerNames layers) {
		// Only the first handle is checked, because all handles are added and removed together.
		if (handles[0].getParent() == null)
			for (Figure handle : handles)
				layers.add(handle);
	}

	protected void notifyFinished(LayerNames layers) {
		for (Figure handle : handles)
			layers.remove(handle);
	}

}
