/*
 * Boolean property for whether the empty space on one side of a component is resizable, read from
 * and written through the gap info kept by EmptySpaceProperty.
 */
package com.garvodor;

class EmptySpaceResizableProperty extends EmptySpaceProperty {
	final GroupLayoutManager host;

	EmptySpaceResizableProperty(GroupLayoutManager host, int comp, int position) {
		// comp 0 picks the left/right names and any other value picks top/bottom; position 0 picks
		// left or top. For comp 1 and position 1 the name is bottomEmptySpaceResizable with string
		// key 17.
		super(host,
			(comp==0)
				? ((position == 0) ? "leftEmptySpaceResizable" : "rightEmptySpaceResizable")
				: ((position == 0) ? "topEmptySpaceResizable" : "bottomEmptySpaceResizable"),
			UiStrings.get((comp==0)
				? ((position == 0) ? 16 : 18)
				: ((position == 0) ? 15 : 17)),
			boolean.class, comp, position);
		this.host = host;
	}

	@Override
	protected Object readValue(LayoutContext comp) {
		this.cellInfo = lookupCell(comp);
		return Boolean.valueOf(cellInfo.hasGap);
	}

	@Override
	protected void writeValue(LayoutContext comp, Object value) {
		if(!(value instanceof Boolean))
			return;

		boolean hasGap = ((Boolean)value).booleanValue();
		// Reuses the gap value and choices from the last lookup, so cellInfo must already describe
		// this component; only the resizable flag changes.
		GapUtils.applyGap(host.groupHelper.host, comp, axis, position, cellInfo.gapValue, hasGap, cellInfo.choices);
	}

	@Override
	protected boolean isSet(LayoutContext comp) {
		this.cellInfo = lookupCell(comp);
		return cellInfo.resolved && cellInfo.hasGap;
	}
}
