package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * A container's layout described as a grid: the column and row specifications, the gaps, and
 * for each component its cell. Layout supports describe their layout this way so that it can be
 * converted to a grid layout.
 */
public class BoxLayoutInfo
{
	public final LayoutConstraints[] columns;
	public final LayoutConstraints[] rows;
	public int hGap;
	public int vGap;
	public final FormComponent[] components;
	/**
	 * The cell of each component, in the order of {@link #components}; null for a component
	 * that has no cell.
	 */
	public final CellLayoutData[] cells;

	public BoxLayoutInfo( LayoutConstraints[] columns, LayoutConstraints[] rows, int hGap, int vGap,
		FormComponent[] components, CellLayoutData[] cells )
	{
		this.columns = columns;
		this.rows = rows;
		this.hGap = hGap;
		this.vGap = vGap;
		this.components = components;
		this.cells = cells;
	}
}
