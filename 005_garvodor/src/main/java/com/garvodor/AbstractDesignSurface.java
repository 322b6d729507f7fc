package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * An abstract {@link DesignSurface} that positions components by explicit
 * coordinates.
 * 
 */
public abstract class AbstractDesignSurface extends DesignSurface implements
		DesignListener {
	/**
	 * Computes the drop location for the point of 'loc'. If the point hits a
	 * component outside the current context, the ancestor directly inside the
	 * context is selected and {@code null} is returned. Otherwise the point is
	 * snapped to the grid unless it is exact.
	 */
	@Override
	public DropResult findLocation(DragEvent loc) {
		Point p = loc.getPoint();
		ContainerNode env = getContext();
		ComponentNode holder = env.holderAt(p.x, p.y);
		// A hit outside the current context climbs the parents until the next parent lies inside
		// the context. That ancestor is selected, and null refuses the drop.
		if (holder != null && !NodeUtils.isInside(holder, env)) {
			ComponentNode cpt = holder;
			ComponentNode parent = null;
			while (cpt != null && !NodeUtils.isInside(parent = cpt.getParent(), env)) {
				cpt = parent;
			}
			selectComponent(cpt.getComponent());
			return null;
		}
		// Helpers are cleared only when the drop is accepted.
		clearHelpers();
		// Exact locations keep their point; all others are snapped to the grid.
		if (!loc.isExact()) {
			p = SnapUtils.snap(p, null, getGrid());
		}
		// Index -1 and null constraints mean the location is described by the point alone.
		return new DropResult(null, -1, null, InsertIndexes.of(p));
	}

	/**
	 * Places the given components into the current container at the given
	 * index; a negative index appends them.
	 */
	@Override
	public boolean addComponent(FormComponent cpt, int op, int index,
			FormComponent[] anchors, boolean moved) {
		FormContainer current = getContainer();
		// A negative index appends. For example, -1 in a container with 3 children becomes 3.
		if (index < 0) {
			index = current.getComponentCount();
		}
		FormComponent[] cpts = ComponentCreator.place(anchors, current, computeConstraints(anchors,
				current, moved), index, moved, getFormPanel().getDesignContext());
		getFormPanel().setComponents(cpts);
		return true;
	}

	/**
	 * Put the specified components at the next available location (bottom-left)
	 * of the current container.
	 */
	@Override
	public void addComponents(FormComponent[] cpt, FormLayoutConstraints[] cons,
			Rectangle[] bounds, int op) {
		// The group is shifted so its top-left corner lands on the next free position while
		// keeping relative offsets. Bounds at (40,30) and (60,50) with next position (0,105) end
		// up at (0,105) and (20,125). bounds must be at least as long as cpt.
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		for (int j = 0; j < cpt.length; j++) {
			minX = Math.min(minX, bounds[j].x);
			minY = Math.min(minY, bounds[j].y);
		}
		FormContainer env = getContainer();
		Point p0 = getNextPosition();
		Dimension snap = new Dimension();
		for (int j = 0; j < cpt.length; j++) {
			Point p = new Point(p0.x + bounds[j].x - minX, p0.y + bounds[j].y
					- minY);
			Dimension d = bounds[j].getSize();
			FormLayoutConstraints c = constraintsFor(cpt[j], p, d, snap);
			env.add(cpt[j], c);
		}
		getFormPanel().setComponents(cpt);
	}

	@Override
	public boolean allowsDrop() {
		return false;
	}

	@Override
	public InteractiveFigure createHandle(FormComponent cpt) {
		return new NoopDelegate(255);
	}

	@Override
	public DesignHelper createLayoutStrategy() {
		return new DragHandler(this);
	}

	@Override
	public EditListener createTool(DragEvent event) {
		Object act = event.getAction();
		// Move and resize actions get MoveResizeTool; every other action uses the default tool.
		if ("move".equals(act) || "resize".equals(act)) {
			return new MoveResizeTool(this);
		} else {
			return super.createTool(event);
		}
	}

	/**
	 * Empty hook, called by MoveResizeTool once a move or resize has been applied.
	 */
	protected void onLayoutChanged() {
	}

	protected Point getOrigin() {
		return origin;
	}

	/**
	 * Origin returned by {@link #getOrigin()}.
	 */
	private static final Point origin = new Point();

	/**
	 * Return a proper location to hold the next component in the current container.
	 */
	protected Point getNextPosition() {
		ContainerNode env = getContext();
		Point res;
		int count = env.getCount();
		// An empty container starts at (0,0). Otherwise x is 0 and y is 5 below the lowest bottom
		// edge: bottoms 60 and 90 give (0,95).
		if (count == 0) {
			res = new Point(); // origin
		} else {
			int bottom = 0;
			for (int j = 0; j < count;  j++) {
				ComponentNode holder = env.getHolder(j);
				bottom = Math.max(bottom, holder.getY() + holder.getHeight());
			}
			res = new Point(0, bottom + 5);
		}
		return res;
	}

	protected FormLayoutConstraints[] computeConstraints(FormComponent[] cpt,
			FormContainer current, boolean moved) {
		FormLayoutConstraints[] cons = new FormLayoutConstraints[cpt.length];
		DesignContext2 paint = getFormPanel();
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		Rectangle[] deltas = new Rectangle[cpt.length];
		for (int j = 0; j < cpt.length; j++) {
			// Only moved components, or ones from another container, get new positions. minX and
			// minY are taken over those alone.
			if (moved || cpt[j].getParent() != current) {
				deltas[j] = paint.boundsOf(cpt[j]);
				minX = Math.min(minX, deltas[j].x);
				minY = Math.min(minY, deltas[j].y);
			}
		}
		Point p0 = getNextPosition();
		Dimension snap = new Dimension();
		for (int j = 0; j < cpt.length; j++) {
			if (deltas[j] != null) {
				Point p = new Point(p0.x + deltas[j].x - minX, p0.y
						+ deltas[j].y - minY);
				Dimension d = deltas[j].getSize();
				cons[j] = constraintsFor(cpt[j], p, d, snap);
			} else {
				// Components already in the container keep a clone of their constraints, so the
				// two do not share one object.
				cons[j] = (FormLayoutConstraints) cpt[j].getConstraints().clone();
			}
		}
		return cons;
	}
}
