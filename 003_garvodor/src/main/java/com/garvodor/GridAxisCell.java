package com.garvodor;

/**
 * A column or row of a layout-neutral grid (see {@link GridModel}): its default alignment, sizes
 * and resize weight.
 */
public class GridAxisCell
{
	/** 0 center, 1 top, 2 left, 3 bottom, 4 right, 5 fill (the default: the readers leave a fill line's alignment), 6 baseline */
	public int defaultAlignment = 5;
	public int preferredSize;
	public int minimumSize;
	public double resizeWeight;
	/** FormLayout: the upper bound, the units of the sizes (null = pixels), the kind of gap (0 = none) and the group (0 = none) */
	public int maximumSize;
	public UnitValue2 preferredUnit;
	public UnitValue2 minimumUnit;
	public UnitValue2 maximumUnit;
	public int gapKind;
	public int groupIndex;

	public GridAxisCell() {
	}

	public GridAxisCell( double resizeWeight ) {
		this.resizeWeight = resizeWeight;
	}
}
