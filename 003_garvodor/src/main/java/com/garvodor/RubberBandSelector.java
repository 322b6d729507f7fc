package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Timer;

/**
 * Handles rubber-band selection (drag-to-select) on the canvas by dragging
 * a rectangular selection area across the form.
 *
 * <h4>Feedback lifecycle</h4>
 * <ul>
 *   <li>{@link #mousePressed mousePressed} creates a {@link RectangleFigure} feedback
 *       figure on the feedback layer</li>
 *   <li>{@link #mouseDragged} updates the rectangle and starts a timer
 *       that selects the components in the drag area</li>
 *   <li>{@link #mouseReleased} ends the drag mode but keeps the selection</li>
 *   <li>{@link #deactivate} resets the painter scroll delay, removes the
 *       feedback figure and stops the timer</li>
 * </ul>
 *
 * <h4>Selection algorithm</h4>
 * The timer ({@link #onTimer}) fires every 50ms and, when the drag area has
 * changed, selects the components that intersect the rectangle, except those
 * whose bounds entirely contain it.
 *
 * <h4>Escape key</h4>
 * Pressing <b>Escape</b> ends the drag mode and restores the selection that
 * was saved when the tool was created.
 *
 * @see DesignContext#getSelection()
 * @see FormDesignPane#setScrollDelay(int)
 */
class RubberBandSelector extends AbstractMouseHandler {

	private final DesignContext designer;

	private final FormSelectable[] selectedComponents;
	private Point startPoint;

	private Figure selectionFeedback;
	private Timer autoScrollTimer;

	private final Rectangle dragArea = new Rectangle();
	private Rectangle lastDragArea;
	private final Rectangle componentBounds = new Rectangle();

	/**
	 * Creates a new RubberBandSelector with the given design context and canvas.
	 * <p>
	 * Saves the current selection so that pressing Escape can restore it and
	 * sets the painter scroll delay to 100.
	 * </p>
	 *
	 * @param designer the design context managing the form model and selection state
	 * @param canvas the design canvas hosting the rubber-band drag
	 */
	RubberBandSelector(DesignContext designer, DesignCanvas canvas) {
		super(canvas);
		this.designer = designer;

		// The selection is captured when the tool is created, not on press. Escape therefore
		// restores the state from before the drag tool started.
		this.selectedComponents = designer.getSelection();

		// The scroll delay stays at 100 while the tool is active. finish resets it to 0.
		designer.getDesignPane().setScrollDelay(100);
	}

	/**
	 * Cleans up when the tool is deactivated.
	 * <p>
	 * Resets the painter scroll delay to zero, removes the selection feedback
	 * figure from the feedback layer, and stops the timer.
	 * </p>
	 */
	@Override
	 public void finish() {
		designer.getDesignPane().setScrollDelay(0);

		if (selectionFeedback != null)
			canvas.getFeedbackLayer().remove(selectionFeedback);

		if (autoScrollTimer != null)
			autoScrollTimer.stop();
	}

	/** Consumes the mouse click event. */
	@Override
	 public void mouseClicked(MouseEvent e) {
		e.consume();
	}

	/**
	 * Begins the rubber-band drag by recording the start point and creating
	 * a rectangle feedback figure on the feedback layer.
	 *
	 * @param e the mouse press event
	 */
	@Override
	 public void mousePressed(MouseEvent e) {
		e.consume();

		startPoint = e.getPoint();
		selectionFeedback = new RectangleFigure(AppContext.getSelectionColor());

		canvas.getFeedbackLayer().add(selectionFeedback);
	}

	/**
	 * Ends the drag mode, leaving the current selection intact.
	 *
	 * @param e the mouse release event
	 */
	@Override
	 public void mouseReleased(MouseEvent e) {
		e.consume();

		designer.setMode(0);
	}

	/** Consumes the mouse enter event (no action needed). */
	@Override
	 public void mouseEntered(MouseEvent e) {
		e.consume();
	}

	/** Consumes the mouse exit event (no action needed). */
	@Override
	 public void mouseExited(MouseEvent e) {
		e.consume();
	}

	/**
	 * Updates the selection rectangle during drag and starts the timer.
	 * <p>
	 * The drag area spans from the start point to the current drag point,
	 * normalized to a non-negative width and height.
	 * </p>
	 *
	 * @param e the mouse drag event
	 */
	@Override
	 public void mouseDragged(MouseEvent e) {
		e.consume();
		Point p = e.getPoint();

		// Example: start (50,40) and point (20,70) give x=20, y=40, width 30 and height 30.
		dragArea.x = Math.min(startPoint.x, p.x);
		dragArea.y = Math.min(startPoint.y, p.y);
		dragArea.width = Math.abs(startPoint.x - p.x);
		dragArea.height = Math.abs(startPoint.y - p.y);
		selectionFeedback.setBounds(dragArea);

		// A single repeating timer is created on the first drag. Selection work then happens at
		// most every 50ms instead of on every drag event. It runs until deactivate.
		if (autoScrollTimer == null) {
			autoScrollTimer = new Timer(50, this::onTimer);
			autoScrollTimer.start();
		}
	}

	/** Consumes the mouse move event (no action needed during hover). */
	@Override
	 public void mouseMoved(MouseEvent e) {
		e.consume();
	}

	/**
	 * Handles the Escape key to cancel rubber-band selection.
	 * <p>
	 * Restores the selection that was saved when the tool was created.
	 * </p>
	 *
	 * @param e the key event
	 */
	@Override
	 public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			// restore old selection
			designer.setMode(0);
			designer.setSelection(selectedComponents);

			e.consume();
		}
	}

	/**
	 * Timer callback. Updates the component selection to match the
	 * current drag area. Only acts when the drag area has changed
	 * since the last call.
	 *
	 * @param e the timer action event
	 */
	private void onTimer(ActionEvent e) {
		// lastDragArea starts as null, so the first tick always runs.
		if (dragArea.equals(lastDragArea))
			return;
		// This is a copy, because dragArea is changed in place by mouseDragged.
		lastDragArea = new Rectangle(dragArea);

		// find components within selection area
		FormContainer container = (designer.getEditedContainer() != null)
			? designer.getEditedContainer()
			: designer.getFormModel().getRoot();
		ArrayList<FormComponent> components = new ArrayList<>();
		collectIntersecting(dragArea, container, components);

		// select components in drag area
		designer.setSelection(components.toArray(new FormComponent[components.size()]));
	}

	/**
	 * Recursively collects showing components whose bounds intersect the given
	 * selection rectangle. Components whose bounds entirely contain the
	 * rectangle are not collected; the form root itself is never collected.
	 *
	 * @param area the selection rectangle in canvas coordinates
	 * @param comp the component to test (may be the root container itself)
	 * @param comps output list of intersecting components
	 */
	private void collectIntersecting(Rectangle area, FormComponent comp, ArrayList<FormComponent> comps) {
		// The root is never collected, but its children are still visited.
		if (!(comp instanceof FormRoot)) {
			FormDesignPane designPane = designer.getDesignPane();
			ComponentNode node = designPane.getNode(comp);
			// A missing or hidden node skips its whole subtree, because the return comes before
			// the recursion.
			if (node == null || !node.isShowing())
				return;

			Point loc = designPane.toNodePoint(node, 0, 0);
			// componentBounds is a reused field. Its value is only meaningful inside this check.
			componentBounds.setBounds(loc.x, loc.y, node.getWidth(), node.getHeight());
			// Example: a drag entirely inside a panel selects the children it touches, not the
			// panel.
			if (area.intersects(componentBounds) && !componentBounds.contains(area))
				comps.add(comp);
		}

		if (comp instanceof FormContainer) {
			FormComponent[] children = ((FormContainer) comp).getComponents();
			for (FormComponent child : children) {
				collectIntersecting(area, child, comps);
			}
		}
	}
}
