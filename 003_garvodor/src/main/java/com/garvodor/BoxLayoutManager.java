/*
 * Wraps a Swing BoxLayout as its delegate and tracks that layout's axis. It also caches the
 * CellGrid computed by the owning BoxLayoutSupport. The cache is cleared on every layout pass, on
 * invalidation and on an axis change, and getCachedLayout rebuilds it on demand. Layout failures
 * are reported to the designer instead of thrown.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.LayoutManager2;

import javax.swing.BoxLayout;

public class BoxLayoutManager
	extends DelegatingLayoutManager
{
	final BoxLayoutSupport owner;

	private final Container container;
	/**
	 * Mirrors the axis of the current BoxLayout delegate.
	 */
	private int axis;

	private CellGrid layoutCache;

	BoxLayoutManager(BoxLayoutSupport owner, Container container, int axis) {
		super(new BoxLayout(container, axis));
		this.owner = owner;
		this.container = container;
		this.axis = axis;
	}

	/**
	 * Creates an instance without a delegate layout manager;
	 * see {@link #setDelegate(LayoutManager2)}.
	 */
	protected BoxLayoutManager(BoxLayoutSupport owner, Container container) {
		// axis stays 0 until setDelegate receives a BoxLayout.
		super(null);
		this.owner = owner;
		this.container = container;
	}

	@Override
	protected void setDelegate(LayoutManager2 layoutManager) {
		super.setDelegate(layoutManager);

		// Only a BoxLayout delegate updates axis; any other delegate leaves the previous value.
		if (layoutManager instanceof BoxLayout)
			axis = ((BoxLayout)layoutManager).getAxis();
	}

	protected Container getContainer() {
		return container;
	}

	public int getAxis() {
		return axis;
	}

	/**
	 * An unchanged axis returns early, keeping the current delegate and cache. Otherwise a new
	 * BoxLayout is created, because a BoxLayout's axis is fixed at construction.
	 */
	public void setAxis(int axis) {
		if (this.axis == axis)
			return;

		this.axis = axis;

		layoutCache = null;

		setDelegate(new BoxLayout(container, axis));
	}

	@Override
	public void layoutContainer(Container container) {
		// Cleared before layout so the next getCachedLayout reflects the new component positions;
		// an exception is reported with the container name.
		layoutCache = null;
		try {
			super.layoutContainer(container);
		} catch (Throwable ex) {
			owner.getDesigner().getDesigner().reportError(owner.getContainer().getName(), "layoutContainer", ex);
		}
	}

	@Override
	public void invalidateLayout(Container container) {
		layoutCache = null;
		super.invalidateLayout(container);
	}

	/**
	 * Built lazily from the owner's view the first time it is needed after a reset.
	 */
	CellGrid getCachedLayout() {
		if (layoutCache == null)
			layoutCache = owner.computeLayoutInfo(owner.getView());

		return layoutCache;
	}
}
