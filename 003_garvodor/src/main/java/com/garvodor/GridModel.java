package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * A layout-neutral grid of a container's components (columns, rows, gaps and one cell per
 * component), built from one layout and applied to another when the layout is converted.
 */
public class GridModel
{
	public final GridAxisCell[] columns;
	public final GridAxisCell[] rows;
	public int hGap;
	public int vGap;
	public final FormComponent[] components;
	public final CellLayoutData[] cellStates;

	public GridModel( GridAxisCell[] columns, GridAxisCell[] rows, int hGap, int vGap,
		FormComponent[] components, CellLayoutData[] cellStates )
	{
		this.columns = columns;
		this.rows = rows;
		this.hGap = hGap;
		this.vGap = vGap;
		this.components = components;
		this.cellStates = cellStates;
	}
}
