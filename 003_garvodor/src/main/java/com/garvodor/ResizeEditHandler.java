/*
 * Turns a drag on one handle into a resize edit. The bounds captured at construction stay fixed.
 * Each event recomputes new bounds from the offset since the press and reports the change as move
 * and size deltas in a FigureDelta, with the same listener call order as a move.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

public class ResizeEditHandler
	implements DragTool, SwingConstants
{
	private final EditListener listener;
	private final LayerNames canvas;
	private final int position;
	private Point lastPoint;
	private final Rectangle originalBounds;
	private final FigureDelta edit;

	public ResizeEditHandler(EditListener listener, LayerNames feedbackLayer,
			InteractiveFigure resizedFigure, InteractiveFigure[] figures,
			int position)
	{
		this.listener = listener;
		this.canvas = feedbackLayer;
		this.position = position;

		// figure delta for edit listener
		edit = new FigureDelta(EditAction.RESIZE);
		edit.setFigures(figures);
		edit.setPrimaryFigure(resizedFigure);
		edit.setDirection(position);

		// Built from the figure's convertPoint(0, 0, null) origin and its size, so all later
		// bounds are computed in that coordinate space.
		originalBounds = new Rectangle(
			resizedFigure.convertPoint(0, 0, null),
			resizedFigure.getSize());
	}

	@Override
	public void press(MouseEvent e) {
		lastPoint = e.getPoint();
		applyResize(e);
		listener.onStart(edit);
		listener.onStartIn(edit, canvas);
	}

	@Override
	public void drag(MouseEvent e) {
		applyResize(e);
		listener.onStartIn(edit, canvas);
	}

	@Override
	public void release(MouseEvent e) {
		listener.onEndIn(edit, canvas);
		applyResize(e);
		listener.onCommit(edit);
		listener.onFinish(edit);
	}

	@Override
	public void cancel() {
		listener.onEndIn(edit, canvas);
		listener.onFinish(edit);
	}

	private void applyResize(MouseEvent e) {
		Point p = e.getPoint();
		Rectangle r = computeBounds(p);

		// figure delta for edit listener
		edit.setLocation(p);
		// A north-west drag that turns (10,10,20,20) into (5,5,25,25) reports a move of (-5,-5)
		// and a size change of (5,5).
		edit.setMoveDelta(new Point(r.x - originalBounds.x, r.y - originalBounds.y));
		edit.setSizeDelta(new Dimension(r.width - originalBounds.width, r.height - originalBounds.height));
		edit.setFlags(e.getModifiers());
	}

	private Rectangle computeBounds(Point p) {
		int dx = p.x - lastPoint.x;
		int dy = p.y - lastPoint.y;
		Rectangle bounds = new Rectangle(originalBounds);

		// bottom edge moves
		if (position == SOUTH ||
				position == SOUTH_EAST ||
				position == SOUTH_WEST)
		{
			// Width and height never drop below 1, whatever the drag distance.
			bounds.height = Math.max(bounds.height + dy, 1);
		}

		// right edge moves
		if (position == EAST ||
				position == NORTH_EAST ||
				position == SOUTH_EAST)
		{
			bounds.width = Math.max(bounds.width + dx, 1);
		}

		// top edge moves
		if (position == NORTH ||
				position == NORTH_EAST ||
				position == NORTH_WEST)
		{
			// The top edge stops one pixel above the fixed bottom. With y 10, height 20 and dy 25,
			// min(35, 29) = 29, so y becomes 29 and the height becomes 1.
			int y = Math.min(bounds.y + dy, bounds.y + bounds.height - 1);
			bounds.height = bounds.y + bounds.height - y;
			bounds.y = y;
		}

		// left edge moves
		if (position == WEST ||
				position == NORTH_WEST ||
				position == SOUTH_WEST)
		{
			int x = Math.min(bounds.x + dx, bounds.x + bounds.width - 1);
			bounds.width = bounds.x + bounds.width - x;
			bounds.x = x;
		}

		return bounds;
	}
}
