/*
 * Moves, copies and resizes components on an AbstractDesignSurface. During the drag, release
 * checks the action, sets the panel mode and shows insert indexes taken from the active feedback
 * figure against its starting rectangle. apply then reads each feedback figure and rewrites the
 * components' positions, sizes or parents. Both convert feedback coordinates to surface
 * coordinates and subtract the surface origin, which is (0,0) with AbstractDesignSurface's own
 * getOrigin, so the translation leaves points unchanged unless a subclass overrides it. finish
 * resets the panel to mode 0.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A drag-tracker that supports repositioning and resizing of form components.
 * 
 */
public class MoveResizeTool extends DragAction {

	final AbstractDesignSurface surface;

	protected MoveResizeTool(AbstractDesignSurface surface) {
		this.surface = surface;
	}

	/**
	 * Find a proper helper to display during the drag action.
	 */
	@Override
	protected Backdrop createHelper(DragEvent evt) {
		return new DefaultHighlight();
	}

	private boolean canMoveAll() {
		for (int j = 0; j < dragged.length; j++) {
			FormComponent cpt = dragged[j];
			if (!surface.canDrag(cpt)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void release(DragEvent event, LayerNames ovl) {
		super.release(event, ovl);
		MoveDragEvent mde = (MoveDragEvent) event;
		// Only the "move" action can reparent or copy; any other action is handled as a resize.
		boolean posQuery = "move".equals(event.getAction());
		DesignContext2 panel = surface.getFormPanel();
		if (posQuery) {
			if (!canMoveAll()) {
				for (Backdrop helper : feedbacks) {
					helper.setVisible(false);
				}
				panel.setMode(4);
				panel.clearFeedback();
				return;
			}
			// Mode 2 is set for a copying move that does not resize, mode 1 otherwise.
			panel.setMode(!mde.resizesSize() && mde.isCopy() ? 2 : 1);
		}
		int j = activeIndex();
		Point p = panel.toView(feedbacks[j].getLocation(), surface);
		Dimension d = feedbacks[j].getSize();
		Rectangle r = panel.toView(rectangles[j], surface);

		// Compensate for origin offset
		Point p0 = surface.getOrigin();
		p.translate(-p0.x, -p0.y);
		r.translate(-p0.x, -p0.y);

		// Convert the bounds into proper insertion indexes
		InsertIndexes ii;
		if (posQuery) {
			FormContainer c = surface.getContainer();
			// A move within the same parent shows both the new point and the old location; a
			// component from another parent shows only the new point.
			if (dragged[j].getParent() == c) {
				ii = InsertIndexes.of(p, r.getLocation());
			} else {
				ii = InsertIndexes.of(p);
			}
		} else {
			// For a resize, the new rectangle is shown against the old one when the location
			// changes too, otherwise only the two sizes are compared.
			if (mde.movesLocation()) {
				ii = InsertIndexes.of(new Rectangle(p, d), r);
			} else {
				ii = InsertIndexes.of(d, r.getSize());
			}
		}
		panel.showDrop(ii, mde.getPoint());
	}

	@Override
	public void finish(DragEvent event, LayerNames ovl) {
		super.finish(event, ovl);
		DesignContext2 panel = surface.getFormPanel();
		panel.setMode(0);
		panel.clearFeedback();
	}

	/**
	 * Called in response to a (move/resize) sizing drag event.
	 */
	@Override
	public void apply(DragEvent event) {
		MoveDragEvent mde = (MoveDragEvent) event;
		Dimension snap = mde.getSize();
		FormContainer env = surface.getContainer();
		Point p0 = surface.getOrigin();
		boolean posFixed = mde.movesLocation();
		boolean sizeFixed = mde.resizesSize();
		boolean posQuery = "move".equals(event.getAction());
		// Copying is possible only for moves, so a resize never creates copies.
		boolean copied = posQuery ? mde.isCopy() : false;
		FormComponent copies[] = copied ? new FormComponent[targets.length] : null; 
		DesignContext2 panel = surface.getFormPanel();
		DesignContext2 ctx = panel.getDesignContext();
		if (posQuery) {
			if (!canMoveAll()) {
				return;
			}
			if (!copied) {
				ComponentCreator.place(dragged, env, ctx);
			}
		}
		for (int j = 0; j < targets.length; j++) {
			FormComponent cpt = dragged[j];
			Point p = panel.toView(feedbacks[j].getLocation(), surface);
			Dimension d = feedbacks[j].getSize();
			p.translate(-p0.x, -p0.y);
			if (copied) {
				FormComponent c = ComponentCreator.place(cpt, ctx);
				// The copy's constraints are computed from the original component, which keeps its
				// own parent and place.
				FormLayoutConstraints cons = surface.constraintsFor(cpt, p, d, snap);
				env.add(c, cons);
				copies[j] = c;
			} else {
				if (cpt.getParent() != env) {
					// Constraints are computed before detach, while the component still has its
					// old parent, and it is then added to the current container.
					FormLayoutConstraints cons = surface.constraintsFor(cpt, p, d, snap);
					ComponentCreator.detach(cpt);
					env.add(cpt, cons);
				} else {
					// Within the same parent, location and size are updated independently
					// according to the event's two flags.
					if (posFixed) {
						surface.moveComponent(cpt, p);
					}
					if (sizeFixed) {
						surface.resizeComponent(cpt, d, snap);
					}
				}
			}
		}
		surface.onLayoutChanged();
		if (copied) {
			// Copies are registered against their originals and then handed to the panel through
			// setComponents.
			surface.insertComponents(copies, dragged);
			panel.setComponents(copies);
		}
	}
}
