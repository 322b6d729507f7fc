/*
 * Updates the canvas selection from left-button presses that are not popup triggers. A plain press
 * selects one figure, Ctrl (Meta on Mac) toggles one, and Shift adds a z-order range when
 * something is already selected. Pressing an already selected figure defers narrowing the
 * selection to the release. The release narrows only if the pointer never moved past the drag
 * threshold, so a multi-selection survives being dragged.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class SelectionTool
	extends AbstractMouseHandler
{
	private InteractiveFigure pendingFigure;
	private Point pressPoint;
	private boolean dragged;

	public SelectionTool(DesignCanvas canvas) {
		super(canvas);
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	/**
	 * A FigureResolver hit is swapped for the figure it resolves to; a hit that is not interactive
	 * returns null.
	 */
	public static InteractiveFigure findFigureAt(DesignCanvas canvas, MouseEvent e) {
		Figure figure = canvas.getHandleLayer().findFigureAt(e.getX(), e.getY());
		if (figure instanceof FigureResolver)
			figure = ((FigureResolver)figure).resolveFigure(e);
		return (figure instanceof InteractiveFigure) ? (InteractiveFigure) figure : null;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Focus is requested before the button check, so a press with any button focuses the
		// canvas.
		canvas.ensureFocus();
		if (!SwingUtilities.isLeftMouseButton(e))
			return;
		if (e.isPopupTrigger())
			return;
		pendingFigure = null;
		pressPoint = e.getPoint();
		dragged = false;

		InteractiveFigure figure = findFigureAt(canvas, e);

		ComponentSelection selection = canvas.getSelection();
		if (JavaVersions.isMac ? e.isMetaDown() : e.isControlDown()) {
			// add/remove figure from selection
			if (figure != null) {
				if (selection.isSelected(figure))
					selection.removeFromSelection(figure);
				else
					selection.addToSelection(figure);
			}

		} else if (e.isShiftDown() && selection.getSelectionCount() > 0) {
			// select figure
			if (figure != null) {
				// get last figure
				InteractiveFigure[] selected = selection.getSelected();
				// The array is non-empty here because the count was checked above; its last
				// element is the range anchor.
				InteractiveFigure last = selected[selected.length - 1];
				if (last.getParent() == figure.getParent()) {
					// add to selection all figures in z-order between last selected figure and new figure
					Figure parent = figure.getParent();
					int index = parent.indexOf(figure);
					int lastIndex = parent.indexOf(last);
					// With index 5 and lastIndex 2, children 2 to 5 are added, skipping any that
					// are not interactive.
					int i1 = Math.min(index, lastIndex);
					int i2 = Math.max(index, lastIndex);
					ArrayList<InteractiveFigure> figures = new ArrayList<>(i2 - i1 + 1);
					Figure[] children = parent.getChildren();
					for (int i = i1; i <= i2; i++) {
						if (children[i] instanceof InteractiveFigure)
							figures.add((InteractiveFigure) children[i]);
					}
					selection.addSelection(figures.toArray(new InteractiveFigure[figures.size()]));
				} else
					selection.addToSelection(figure);
			} else
				selection.clearSelection();
		} else if (figure != null) {
			if (!selection.isSelected(figure))
				selection.setSingleSelection(figure);
			else
				pendingFigure = figure;
		} else
			selection.clearSelection();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e))
			return;

		if (!dragged && pendingFigure != null)
			canvas.getSelection().setSingleSelection(pendingFigure);

		pendingFigure = null;
		pressPoint = null;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// Shares DragTool2's threshold so that both tools agree on when a press becomes a drag.
		if (pressPoint != null && pressPoint.distance(e.getPoint()) > DragTool2.DRAG_THRESHOLD)
			dragged = true;
	}
}
