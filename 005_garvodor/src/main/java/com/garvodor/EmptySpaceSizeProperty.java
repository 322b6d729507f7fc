/*
 * Integer property for the size of the empty space on one side of a component. It is edited in an
 * EmptySpaceSizeEditor bound to this instance so that the editor can read the current choices.
 */
package com.garvodor;

import java.beans.PropertyEditor;

class EmptySpaceSizeProperty extends EmptySpaceProperty {
	final GroupLayoutManager host;

	EmptySpaceSizeProperty(GroupLayoutManager host, int comp, int position) {
		super(host,
			(comp==0)
				? ((position == 0) ? "leftEmptySpaceSize" : "rightEmptySpaceSize")
				: ((position == 0) ? "topEmptySpaceSize" : "bottomEmptySpaceSize"),
			UiStrings.get((comp==0)
				? ((position == 0) ? 11 : 13)
				: ((position == 0) ? 10 : 12)),
			int.class, comp, position);
		this.host = host;
	}

	@Override
	protected Object readValue(LayoutContext comp) {
		this.cellInfo = lookupCell(comp);
		return Integer.valueOf(cellInfo.gapValue);
	}

	@Override
	protected void writeValue(LayoutContext comp, Object value) {
		if(!(value instanceof Integer))
			return;

		int gapValue = ((Integer)value).intValue();
		// Only the size changes; the resizable flag and the choices come from the last lookup
		// stored in cellInfo.
		GapUtils.applyGap(host.groupHelper.host, comp, axis, position, gapValue, cellInfo.hasGap, cellInfo.choices);
	}

	@Override
	protected boolean isSet(LayoutContext comp) {
		cellInfo = lookupCell(comp);
		// Gap values -1 and -2 count as unset, as does an unresolved gap.
		return (cellInfo.resolved && cellInfo.gapValue != -1 && cellInfo.gapValue != -2);
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		// A new editor is made on each call, always bound to this property.
		return new EmptySpaceSizeEditor(this);
	}
}
