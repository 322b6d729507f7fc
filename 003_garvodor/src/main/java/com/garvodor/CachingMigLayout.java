package com.garvodor;

import java.awt.Container;
import java.awt.Insets;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.LC;

/**
 * A MigLayout that has a cached layout.
 */
class CachingMigLayout
	extends HostedMigLayout
{
	private CellGrid cachedLayout;

	protected CachingMigLayout(MigLayoutFormContainer host, LC layoutConstraints,
		AC colSpecs, AC rowSpecs)
	{
		super(host, layoutConstraints, colSpecs, rowSpecs);
	}

	final void relayout() {
		// invalidate cached layout
		cachedLayout = null;

		// layout container
		layoutContainer(host.getSwingContainer());

		// notify headers
		if(host.columnHeader != null)
			host.columnHeader.gridChanged();
		if(host.rowHeader != null)
			host.rowHeader.gridChanged();
	}

	@Override
	public void layoutContainer(Container parent) {
		// The previous grid size is kept before the cache is cleared, so the headers are notified
		// only when the column or row count changes; -1 means no grid was cached.
		int col = (cachedLayout != null) ? cachedLayout.totalWidth : -1;
		int row = (cachedLayout != null) ? cachedLayout.totalHeight : -1;
		cachedLayout = null;

		try {
			super.layoutContainer(parent);
		} catch(Throwable ex) {
			host.getDesigner().getDesigner().
				reportError(host.getContainer().getName(), "layoutContainer", ex);
		}

		host.adjustComponents();

		// notify headers if the grid has changed
		if(host.columnHeader != null || host.rowHeader != null) {
			// The cache was cleared above, so this rebuilds the grid from the layout just done.
			CellGrid gridInfo = getCachedLayout();
			if(host.columnHeader != null &&
				col != gridInfo.totalWidth)
			  host.columnHeader.gridChanged();

			if(host.rowHeader != null &&
				row != gridInfo.totalHeight)
				host.rowHeader.gridChanged();
		}

		host.afterLayout();
	}

	@Override
	public void invalidateLayout(Container target) {
		cachedLayout = null;
		super.invalidateLayout(target);
	}

	//---- cache -------------------------------------------------------------

	CellGrid getCachedLayout() {
		if(cachedLayout != null)
			return cachedLayout;

		Container parent = host.getSwingContainer();
		// The size is read before the fallback layout below.
		int pw = parent.getWidth();
		int ph = parent.getHeight();

		int[][] colBounds = IDEUtil.getColumnSizes(parent);
		int[][] rowBounds = IDEUtil.getRowSizes(parent);

		// If MigLayout has no sizes for this container yet, lay it out once and ask again. If
		// there are still none, an empty CellGrid is returned and not cached, so the next call
		// tries again.
		if(colBounds == null || rowBounds == null) {
			// layout
			super.layoutContainer(parent);

			// get bounds
			colBounds = IDEUtil.getColumnSizes(parent);
			rowBounds = IDEUtil.getRowSizes(parent);
			if(colBounds == null || rowBounds == null)
				return new CellGrid(0, new int[0], new int[0], null, null, true, true);
		}

		Insets insets = LookAndFeelSupport.getInsetsFor(parent, host.getDesigner().
			getDesigner().getLookAndFeel());

		cachedLayout = host.createGridInfo(pw, ph, colBounds,
			rowBounds, insets);

		return cachedLayout;
	}
}
