/*
 * Places components at absolute positions. Each child's position and size are kept in its layout
 * constraints as "location" and "size" properties. They are stored unscaled and converted through
 * UIScaler on every read and write. Locations are relative to a scaled origin. Drops are snapped
 * to the grid offset, and a component with no location is given the next free position below the
 * used area. Before a drag starts and after any layout change, normalizeOrigin shifts the root's
 * children so that no stored coordinate is negative.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Action;

public abstract class BaseBehavior extends AbstractDesignSurface {
	/**
	 * Unscaled distance from the container view's corner to the stored position 0,0; it is always
	 * read through getOrigin so the scale applies.
	 */
	private static final Point defaultOrigin = new Point( 10, 10 );
	/**
	 * Unscaled grid step, returned scaled by getOffset and used as the snap step in findLocation.
	 */
	private static final Point defaultOffset = new Point( 5, 5 );

	protected final DesignPane controller;

	public BaseBehavior(DesignPane controller) {
		this.controller = controller;
	}

	@Override
	protected Point getOrigin() {
		return UIScaler.scalePoint(defaultOrigin);
	}

	/**
	 * Reads location and size in scaled units; size may stay as read. A missing location is filled
	 * with getNextPosition and written back into the constraints while undo recording is switched
	 * off, so the default placement is not recorded as an undoable edit.
	 */
	@Override
	public Object createBoundsData(FormLayoutConstraints constraints) {
		ComponentConstraint bounds = new ComponentConstraint();
		bounds.location = getLocation(constraints);
		bounds.size = getSize(constraints);

		if (bounds.location == null) {
			// assign default location
			bounds.location = getNextPosition();

			FormModel model = constraints.getComponent().getModel();
			// The returned flag is kept and passed back afterwards, so whatever recording state
			// existed before is restored.
			boolean orig = model.setUndoRecording(false);
			setLocation(constraints, bounds.location);
			model.setUndoRecording(orig);
		}

		return bounds;
	}

	/**
	 * Returns null when the superclass rejects the drop. Otherwise the drop point is snapped
	 * unless snapping is disabled, made origin-relative and stored in fresh constraints. Example
	 * at scale 1: origin 10,10 and a snapped point 35,50 store location 25,40.
	 */
	@Override
	public DropResult findLocation(DragEvent location) {
		DropResult target = super.findLocation(location);
		if (target == null) {
			return null;
		}

		// snap location to grid
		Point dropPoint = location.getPoint();
		if (!location.isSnapDisabled()) {
			dropPoint = GridUtils.snap(dropPoint, null,
				getOffset());
		}

		// compute position relative to parent
		Point parentOffset = getOrigin();
		dropPoint.translate(-parentOffset.x, -parentOffset.y);

		FormLayoutConstraints constraints = new FormLayoutConstraints(null);
		setLocation(constraints, dropPoint);

		int insertIndex = target.getIndex();
		// The index moves in front of trailing non-visual components unless the drag mode equals
		// 3.
		if (getDesignerAccess().getDesigner().getDragInfo().getMode() != 3) {
			insertIndex = adjustIndexForNonVisual(insertIndex);
		}

		return new DropResult(constraints, insertIndex, null,
			InsertIndexes.forPoint(dropPoint));
	}

	/**
	 * An existing component dropped back into this same container keeps its current bounds. A new
	 * component, or one from another parent, gets a 40 by 20 (scaled) box at the next position,
	 * and its index moves before the non-visual children. Example at scale 1: origin 10,10 and
	 * next position 0,60 give bounds 10,70,40,20 and a stored location of 0,60.
	 */
	@Override
	public DropResult createResizeResult(DropEvent insert) {
		Point parentOffset = getOrigin();
		Rectangle bounds;
		int insertIndex = insert.getIndex();

		if (!insert.isNew() && insert.getComponents()[0].getParent() == getContainer()) {
			bounds = getDesignerAccess().getComponentBounds(insert.getComponents()[0]);
		} else {
			insertIndex = adjustIndexForNonVisual(insertIndex);

			// offset with each new component
			Point offset = getNextPosition();

			bounds = new Rectangle(parentOffset.x + offset.x, parentOffset.y +
				offset.y, UIScaler.scale2(40), UIScaler.scale2(20));
		}

		FormLayoutConstraints constraints = new FormLayoutConstraints(null);
		setLocation(constraints, new Point(bounds.x - parentOffset.x,
			bounds.y - parentOffset.y));

		return new DropResult(constraints, insertIndex, bounds, null);
	}

	// add new visual component before non-visual components
	private int adjustIndexForNonVisual(int insertIndex) {
		FormModel model = controller.designContext.getModel();
		FormRoot root = model.getRoot();
		// Only acts when the model root's last child is non-visual. It walks back to the last
		// visual child and returns the index after it. Example: [Button, Label, NV, NV] gives 2.
		// If every child is non-visual, nothing is found and the incoming index is kept.
		int count = root.getComponentCount();
		if (count > 0 &&
			root.getComponent(count - 1) instanceof FormNonVisual)
		{
			for (int i = count - 1; i >= 0; i--) {
				if (!(root.getComponent(i) instanceof FormNonVisual)) {
					insertIndex = i + 1;
					break;
				}
			}
		}
		return insertIndex;
	}

	/**
	 * Containers receive a 200 by 200 (scaled) size unless isSizeFixed returns true; the
	 * superclass then applies its own defaults.
	 */
	@Override
	protected void applyDefaults(FormComponent component,
		FormLayoutConstraints constraints, int options)
	{
		// set default size of container
		if (component instanceof FormContainer &&
			!isSizeFixed(component))
		{
			setSize(constraints, new Dimension(UIScaler.scale2( 200 ), UIScaler.scale2( 200 )));
		}

		super.applyDefaults(component, constraints, options);
	}

	/**
	 * Subclass hook: returning true stops applyDefaults from giving a container the default size.
	 */
	protected boolean isSizeFixed(FormComponent component) {
		return false;
	}

	@Override
	protected void onDragStart() {
		normalizeOrigin();
	}

	@Override
	protected void onLayoutChanged() {
		normalizeOrigin();
	}

	/**
	 * The minima start at 0, so only negative coordinates cause a shift. All positions are cached
	 * before any move. Example: children at (-15,5) and (20,-8) give minX -15 and minY -8, so they
	 * move to (0,13) and (35,0).
	 */
	private void normalizeOrigin() {
		FormRoot root = controller.designContext.getModel().getRoot();

		int minX = 0;
		int minY = 0;

		int count = root.getComponentCount();
		Point[] points = new Point[count];

		for (int i = 0; i < count; i++) {
			FormComponent component = root.getComponent(i);
			Point p = getComponentPoint(component);
			minX = Math.min(minX, p.x);
			minY = Math.min(minY, p.y);

			points[i] = p;
		}

		if (minX < 0 || minY < 0) {
			for (int i = 0; i < count; i++) {
				FormComponent component = root.getComponent(i);
				setComponentLocation(component, new Point(points[i].x - minX,
					points[i].y - minY));
			}
		}
	}

	/**
	 * With no child views the result is 0,0. Otherwise x is 0 and y is the used height minus the
	 * origin's y. Example: used height 120 with origin 10 gives (0,110).
	 */
	@Override
	protected Point getNextPosition() {
		// no components yet: start at top-left corner
		if (getContainerView().getComponentCount() == 0) {
			return new Point();
		}

		// otherwise position new component below
		Dimension maximum = getContainerView().getUsedSize();

		return new Point(0, maximum.height - getOrigin().y);
	}

	/**
	 * Falls back to the view's on-screen position when the constraints carry no location.
	 */
	private Point getComponentPoint(FormComponent component) {
		Point point = getLocation(component.getConstraints());
		if (point == null) {
			point = getNodePoint(controller.getView(component));
		}
		return point;
	}

	/**
	 * Subtracts the scaled origin, giving the same origin-relative coordinates that getLocation
	 * returns.
	 */
	protected Point getNodePoint(ComponentNode holder) {
		Point parentOffset = getOrigin();

		return new Point(holder.getX() - parentOffset.x,
			holder.getY() - parentOffset.y);
	}

	/**
	 * Stored values are unscaled; getLocation and getSize scale them for the current UI, and the
	 * setters below undo that scaling.
	 */
	protected Point getLocation(FormLayoutConstraints constraints) {
		return UIScaler.scalePoint((Point) constraints.getProperty("location"));
	}

	protected Dimension getSize(FormLayoutConstraints constraints) {
		return UIScaler.scale((Dimension) constraints.getProperty("size"));
	}

	protected void setLocation(FormLayoutConstraints constraints,
		Point location)
	{
		constraints.setProperty("location", UIScaler.unscalePoint(location));
	}

	protected void setSize(FormLayoutConstraints constraints, Dimension size) {
		constraints.setProperty("size", UIScaler.unscale(size));
	}

	@Override
	public Point getOffset() {
		return UIScaler.scalePoint(defaultOffset);
	}

	/**
	 * When the requested size equals the view's current size, the size is passed to setSize as
	 * null, so only the location is recorded.
	 */
	@Override
	public FormLayoutConstraints createConstraints(
		FormComponent component, Point locations,
		Dimension sizes, Dimension offsets)
	{
		// do not set size if it equals the size of the view
		ComponentNode holder = getDesignerAccess().getView(component);
		if (holder != null && sizes.equals(holder.getSize())) {
			sizes = null;
		}

		FormLayoutConstraints constraints = new FormLayoutConstraints(null);
		setLocation(constraints, locations);
		setSize(constraints, sizes);

		return constraints;
	}

	/**
	 * Existing constraints are updated in place. Otherwise new constraints holding only the
	 * location are registered through the parent's layout.
	 */
	@Override
	public void setComponentLocation(FormComponent component, Point location) {
		FormLayoutConstraints constraints = component.getConstraints();
		if (constraints != null) {
			setLocation(constraints, location);
		} else {
			// create new constraints object
			FormLayoutConstraints newConstraints = new FormLayoutConstraints(null);
			setLocation(newConstraints, location);

			component.getParent().getLayout().setConstraints(component, newConstraints);
		}
	}

	@Override
	public void setComponentSize(FormComponent component, Dimension size, Dimension offset) {
		FormLayoutConstraints constraints = component.getConstraints();
		if (constraints != null) {
			setSize(constraints, size);
		} else {
			// create new constraints object
			FormLayoutConstraints newConstraints = new FormLayoutConstraints(null);
			setSize(newConstraints, size);

			component.getParent().getLayout().setConstraints(component, newConstraints);
		}
	}

	/**
	 * Returns null unless bit 31 of options is set; otherwise it returns move-up and move-down
	 * actions for the given components.
	 */
	@Override
	public ActionGroup createActions(FormComponent[] components, int options) {
		if ((options & 0x80000000) == 0) {
			return null;
		}

		DesignContext service = getDesignerAccess().getDesigner();

		return new ActionGroup(new Action[] {
			service.createAction("move-up", components),
			service.createAction("move-down", components)});
	}

	/**
	 * Handles only change type 10. A component without constraints gets new ones at the next
	 * position, constraints lacking a location get one, and an existing location is left as it is.
	 */
	@Override
	public void applyChange(FormChangeEvent anEvent) {
		if (anEvent.getChangeType() == 10) {
			FormLayoutConstraints constraints = anEvent.getConstraints();
			if (constraints == null) {
				// create new constraints object
				FormLayoutConstraints newConstraints = new FormLayoutConstraints(null);
				setLocation(newConstraints, getNextPosition());
				anEvent.getParent().getLayout().setConstraints(anEvent.getComponent(), newConstraints);
			} else if (getLocation(constraints) == null) {
				setLocation(constraints, getNextPosition());
			}
		}
	}
}
