/*
 * Drags existing components, the inherited dragged array led by one anchor, into the surface's
 * current container. pressAt checks every dragged component with canDrag, looks up a drop location
 * using the anchor's constraints and hands it to applyDrop, which positions every feedback figure
 * and sets the panel mode. createAt repeats the check and lookup on the final event and places the
 * components. The helper from getHelper is stored in begin, registered with the tracker in release
 * and removed in finish, which also resets the panel to mode 0.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * A drag-tracker that adds additional components to a specific parent
 * container.
 * 
 */
public class ContainerCreateTool extends DragAction {
	final DesignSurface designer;

	private Backdrop activeHelper;

	protected ContainerCreateTool(DesignSurface context) {
		this.designer = context;
	}

	/**
	 * Find a proper helper to display during the creation action.
	 */
	@Override
	protected Backdrop createHelper(DragEvent evt) {
		return new DefaultHighlight();
	}

	protected Backdrop getHelper(DragEvent evt) {
		return designer.getDefaultHelper();
	}

	protected DropLocation2 findDropTarget(DragLocation loc) {
		return designer.findLocation(loc);
	}

	/**
	 * Returns false as soon as one dragged component cannot be dragged, so a mixed selection is
	 * rejected as a whole; an empty dragged array passes.
	 */
	private boolean canAddAll() {
		for (int j = 0; j < dragged.length; j++) {
			FormComponent cpt = dragged[j];
			if (!designer.canDrag(cpt)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void release(DragEvent event, Overlay ovl) {
		super.release(event, ovl);
		if (activeHelper != null && activeHelper.getComponent() == null) {
			DragHelpers helpers = designer.getHelperTracker();
			helpers.addHelper(activeHelper);
		}
	}

	@Override
	public void finish(DragEvent event, Overlay ovl) {
		// Remove the active helper
		if (activeHelper != null) {
			designer.getHelperTracker().removeHelper(activeHelper);
		}

		designer.clearHelpers();
		super.finish(event, ovl);
		FormPanel panel = designer.getFormPanel();
		panel.setMode(0);
		panel.clearFeedback();
	}

	@Override
	protected void begin(MoveDragEvent event) {
		super.begin(event);
		activeHelper = getHelper(event);
	}

	@Override
	protected void pressAt(MoveDragEvent event) {
		Point p = designer.getEventPoint(event);
		int modes = event.getModifiers();
		DropLocation2 loc = null;
		if (canAddAll()) {
			// The anchor's current constraints travel with the query so the surface can resolve
			// the location relative to them.
			loc = findDropTarget(new DragLocation(p, modes, anchor.getConstraints()));
		}
		applyDrop(event, loc);
	}

	protected void applyDrop(MoveDragEvent event, DropLocation2 loc) {
		FormPanel panel = designer.getFormPanel();
		if (loc == null) {
			for (Backdrop feedback : feedbacks) {
				feedback.setVisible(false);
			}
			// With no location every feedback figure is hidden, mode 4 is set and the panel
			// feedback is cleared.
			panel.setMode(4);
			panel.clearFeedback();
			return;
		}
		placeHelpers(event, loc);
		// A copy drag sets mode 2 here and any other drag sets mode 1.
		panel.setMode(event.isCopy() ? 2 : 1);
		panel.showDrop(loc.getInsertIndexes(), event.getPoint());
	}

	protected void placeHelpers(MoveDragEvent event, DropLocation2 loc) {
		Rectangle r;
		r = loc.getBounds();
		for (Backdrop feedback : feedbacks) {
			// Every figure gets the same position: the location's bounds converted to view
			// coordinates when present, otherwise the raw event point.
			if (r != null) {
				feedback.setPosition(designer.getFormPanel().toView(designer, loc.getBounds()));
			} else {
				feedback.setPosition(event.getPoint());
			}
			feedback.setVisible(true);
		}
	}

	/**
	 * Called in response to a (selected object) creation request.
	 */
	@Override
	public void createAt(DragEvent event) {
		if (!canAddAll()) {
			return;
		}

		MoveDragEvent mde = (MoveDragEvent) event;
		Point p = designer.getEventPoint(event);
		int modes = mde.getModifiers();
		DropLocation2 loc = findDropTarget(new DragLocation(p, modes, anchor.getConstraints()));
		if (loc == null) {
			return;
		}
		designer.beginChange();
		addComponents(mde, loc, mde.isCopy());
		designer.endChange();
	}

	protected void addComponents(MoveDragEvent event, DropLocation2 loc,
			boolean copied) {
		FormContainer cpt = designer.getContainer();
		FormLayoutConstraints cons = loc.getConstraints();
		FormComponent added[];
		int index = loc.getIndex();
		// When the location carries constraints, only the anchor is placed with them, and the
		// container itself is passed to insertComponents as the second argument; the other dragged
		// components are not placed on this branch.
		if (cons != null) {
			ArrayList l = new ArrayList(dragged.length);
			FormComponent anc = anchor;
			FormComponent placed = ComponentCreator.place(cpt, anc, cons, index, copied, designer
					.getFormPanel().getDesignContext());
			l.add(placed);
			added = (FormComponent[]) l.toArray(new FormComponent[l.size()]);
			designer.insertComponents(added, new FormComponent[] { cpt });
		} else {
			// Without constraints all dragged components are placed at the index with null
			// constraints and inserted against the originals.
			added = ComponentCreator.place(dragged, cpt, null, index, copied, designer
					.getFormPanel().getDesignContext());
			designer.insertComponents(added, dragged);
		}
		// The placed components are handed to the panel through setComponents.
		designer.getFormPanel().setComponents(added);
	}

	@Override
	public void abort(DragEvent event) {
		designer.clearHelpers();
		super.abort(event);
	}
}
