package com.garvodor;

/**
 * A column or row of a layout-neutral grid (see {@link GridModel}): its default alignment, sizes
 * and resize weight.
 */
public class GridAxisCell
{
	public int defaultAlignment;
	public int preferredSize;
	public int minimumSize;
	public double resizeWeight;

	public GridAxisCell() {
	}

	public GridAxisCell( double resizeWeight ) {
		this.resizeWeight = resizeWeight;
	}
}
