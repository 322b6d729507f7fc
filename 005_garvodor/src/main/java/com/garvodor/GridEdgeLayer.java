/*
 * Holds one handle for each column or row of a grid model, plus two edge handles for the space
 * before and after them, and lays them all out from the grid's geometry. Subclasses choose column
 * or row mode. Line handles come from an optional handle class, created reflectively, or else from
 * the default handle types. Edge handles are added after the line handles, both at construction
 * and on rebuild. The selection helpers read the drawing's selection model, not the children, and
 * turn the selected items into grid indices.
 */
package com.garvodor;

import java.awt.Point;
import java.lang.reflect.Constructor;

/**
 * Container for the edge handles and {@link GridHandle GridHandles}
 * of a grid.
 */
public abstract class GridEdgeLayer
	extends InteractiveFigure
{
	protected GridView model;
	/**
	 * May be null; when it is null or cannot be instantiated, the default ColumnHandle or
	 * RowHandle is used.
	 */
	private final Class<? extends GridHandle> handleClass;
	protected EdgeHandle startHandle;
	protected EdgeHandle endHandle;

	/**
	 * isColumnMode is called here before any subclass fields are initialized, so overrides must
	 * not depend on them.
	 */
	protected GridEdgeLayer(GridView model, Class<? extends GridHandle> handleClass) {
		this.model = model;
		this.handleClass = handleClass;

		startHandle = newStartHandle();
		startHandle.setColumnMode(isColumnMode());
		startHandle.setIndex(Integer.MIN_VALUE);
		endHandle = newEndHandle();
		endHandle.setColumnMode(isColumnMode());
		endHandle.setIndex(Integer.MAX_VALUE);

		addLineHandles();
		addChild(startHandle);
		addChild(endHandle);
	}

	abstract boolean isColumnMode();

	private void addLineHandles() {
		// Handle indices are offset by the model's start index: with start index 2 and three
		// columns, the handles get indices 2, 3 and 4, each with the model's selection for that
		// index.
		int startIndex = model.getStartIndex();

		if (isColumnMode()) {
			int columnCount = model.getColumnCount();
			for (int i = 0; i < columnCount; i++) {
				ColumnHandle handle = newColumnHandle();
				handle.setIndex(startIndex + i);
				handle.setSelection(model.getColumnSelection(startIndex + i));
				addChild(handle);
			}
		} else {
			int rowCount = model.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				RowHandle handle = newRowHandle();
				handle.setIndex(startIndex + i);
				handle.setSelection(model.getRowSelection(startIndex + i));
				addChild(handle);
			}
		}
	}

	/**
	 * Edge handles are taken out first and added back last, so they keep their place after the
	 * line handles.
	 */
	public void rebuildHandles() {
		// remove edge handles before rebuilding column/row handles
		removeChild(endHandle);
		removeChild(startHandle);

		// remove column/row handles
		for (int i = getChildCount() - 1; i >= 0; i--) {
			// Removing from the back keeps the positions of the remaining children valid while the
			// loop runs.
			if (getChild(i) instanceof GridHandle)
				removeChildAt(i);
		}

		addLineHandles();
		addChild(startHandle);
		addChild(endHandle);
		invalidate();
	}

	public GridView getModel() {
		return model;
	}

	protected ColumnHandle newColumnHandle() {
		// The configured handle class must produce ColumnHandle instances in column mode and
		// RowHandle instances in row mode; a mismatched class throws ClassCastException at these
		// casts.
		ColumnHandle handle = (ColumnHandle) createHandle();
		return handle != null ? handle : new ColumnHandle();
	}

	protected RowHandle newRowHandle() {
		RowHandle handle = (RowHandle) createHandle();
		return handle != null ? handle : new RowHandle();
	}

	private GridHandle createHandle() {
		if (handleClass == null)
			return null;
		try {
			// setAccessible allows a non-public no-argument constructor. Any failure is printed
			// and returns null, so the caller falls back to its default handle.
			Constructor<? extends GridHandle> ctor = handleClass.getDeclaredConstructor();
			ctor.setAccessible(true);
			return ctor.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	protected EdgeHandle newStartHandle() {
		return new EdgeHandle();
	}

	protected EdgeHandle newEndHandle() {
		return new EdgeHandle();
	}

	/**
	 * Number of selected items.
	 */
	public int getItemCount() {
		return getDrawing().getSelectionModel().size();
	}

	/**
	 * Selected grid handles.
	 */
	public GridHandle[] getColumnHandles() {
		return Utils.ofType(getDrawing().getSelectionModel().items(), GridHandle.class);
	}

	/**
	 * Selected cells.
	 */
	public DesignerCell[] getRowHandles() {
		return Utils.ofType(getDrawing().getSelectionModel().items(), DesignerCell.class);
	}

	/**
	 * Indices of the selected grid handles.
	 */
	public int[] getColumnIndices() {
		return indicesOf(getColumnHandles());
	}

	/**
	 * Indices of the handles of the selected cells.
	 */
	public int[] getRowIndices() {
		return indicesOf(getRowHandles());
	}

	public static int[] indicesOf(GridHandle[] handles) {
		int[] indices = new int[handles.length];
		for (int i = 0; i < handles.length; i++)
			indices[i] = handles[i].getIndex();
		return indices;
	}

	public static int[] indicesOf(DesignerCell[] handles) {
		int[] indices = new int[handles.length];
		for (int i = 0; i < handles.length; i++)
			indices[i] = handles[i].getHandle().getIndex();
		return indices;
	}

	/**
	 * Only the first grid handle child with this index is used, and it is removed from the
	 * drawing's selection, not from this layer's children.
	 */
	public void removeHandleAt(int index) {
		for (int i = 0, count = getChildCount(); i < count; i++) {
			Backdrop handle = getChild(i);
			if (!(handle instanceof GridHandle))
				continue;

			GridHandle grid = (GridHandle) handle;
			if (grid.getIndex() == index) {
				getDrawing().getSelectionModel().remove(grid);
				return;
			}
		}
	}

	@Override
	public void refresh() {
		super.refresh();

		for (int i = 0, size = getChildCount(); i < size; i++)
			getChild(i).refresh();
	}

	/**
	 * For example, with origin x 10, columns starting at 5 and spanning 100 pixels in a layer 200
	 * wide, the start handle covers x 0 to 15 and the end handle covers x 115 to 200.
	 */
	@Override
	protected void layoutHandles() {
		// adjust edge handle bounds
		Point origin = model.getFormPanel().originOf(model);
		CellGrid grid = model.getGridModel();
		boolean columnMode = isColumnMode();

		int width = getWidth();
		int height = getHeight();
		if (columnMode) {
			int x1 = origin.x + grid.getColumnsMin();
			int x2 = x1 + grid.getColumnsSize();

			startHandle.setBounds(0, 0, x1, height);
			endHandle.setBounds(x2, 0, width - x2, height);
		} else {
			int y1 = origin.y + grid.getRowsMin();
			int y2 = y1 + grid.getRowsSize();

			startHandle.setBounds(0, 0, width, y1);
			endHandle.setBounds(0, y2, width, height - y2);
		}

		// adjust line handle bounds
		int minIndex = columnMode ? grid.totalWidth : grid.totalHeight;
		for (int i = 0, size = getChildCount(); i < size; i++) {
			Backdrop handle = getChild(i);
			if (!(handle instanceof GridHandle))
				continue;

			int index = ((GridHandle)handle).getIndex();
			// Line handles are made one pixel longer than their column or row span; handles that
			// fail this index test keep their previous bounds.
			if (index - grid.count < minIndex) {
				if (columnMode) {
					handle.setBounds(
						origin.x + grid.getColumnStart(index), 0,
						grid.getColumnSpan(index) + 1, height);
				} else {
					handle.setBounds(
						0, origin.y + grid.getRowStart(index),
						width, grid.getRowSpan(index) + 1);
				}
			}
		}
	}
}
