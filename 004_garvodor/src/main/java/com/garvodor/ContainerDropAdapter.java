/*
 * Wraps the inherited drop handling so locations the owner reports as blocked are rejected, and
 * lets the owner prepare before a drag and receive the location when it ends.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Drop adapter that rejects locations blocked by its layout editor.
 */
public class ContainerDropAdapter extends LayoutDropAdapter {

	final LayoutEditor owner;
	private ExcludedArea[] cachedTargets;

	protected ContainerDropAdapter(LayoutEditor owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	protected DropLocation computeLocation(LocationQuery ev) {
		// Targets are fetched once, with no dragged components, and reused for every later query
		// of this adapter.
		if (cachedTargets == null)
			cachedTargets = getTargets(null);
		DropLocation loc = super.computeLocation(ev);
		if (isBlocked(ev, loc, cachedTargets))
			loc = null;
		return loc;
	}

	protected ExcludedArea[] getTargets(FormComponent[] dragged) {
		return owner.getTargets(dragged);
	}

	protected boolean isBlocked(LocationQuery ev, DropLocation loc, ExcludedArea[] targets) {
		return LayoutEditor.access$2800(owner, ev, loc, targets);
	}

	@Override
	public void beginDrag(DesignRequest e, FeedbackLayer feedbackLayer) {
		owner.prepareDrag();
		owner.clearHandles();
		super.beginDrag(e, feedbackLayer);
	}

	@Override
	protected void endDrag(DesignRequest e, DropLocation loc) {
		// The owner receives the final location before the superclass finishes the drag.
		LayoutEditor.access$3000(owner, loc);
		super.endDrag(e, loc);
	}

}
