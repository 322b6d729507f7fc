/*
 * Action-backed property that reads and writes the default alignment of the selected rows or
 * columns. Each write replaces the selection with a copy whose GridBagSpec differs only in
 * alignment.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import javax.swing.Action;

/**
 * A property that allows read-write of the default alignment of a row or
 * column.
 */
class GridBagAlignmentProperty extends GridBagAction {
	public GridBagAlignmentProperty(ContainerHandler d, boolean isrow, int name,
		int version) {
		super(2, d, isrow, version, true, null);
		ActionFlags.apply(this, name);
		// Versions 6, 7 and 8 get " (Java 6)" appended to the name that ActionFlags.apply set.
		if (version == 6 || version == 7 || version == 8)
			putValue(Action.NAME, ((String) getValue(Action.NAME)).concat(" (Java 6)")); //NO18N
	}

	protected Integer alignmentAt(int idx) {
		return ((GridBagSpec) getSelection(idx).getSpec())
			.getDefaultAlignment();
	}

	protected void setAlignmentAt(int idx, Integer alignment) {
		Selection sel = getSelection(idx);
		GridBagSpec spec = (GridBagSpec) sel.getSpec();
		// The spec is rebuilt rather than changed, keeping the minimum size and resize weight; a
		// null alignment throws NullPointerException at intValue.
		setSelection(idx, new Selection(sel, new GridBagSpec(alignment
			.intValue(), spec.getMinimumSize(), spec
			.getResizeWeight())));
	}

	@Override
	protected void setValueAt(int idx, Object value) {
		setAlignmentAt(idx, (Integer) value);
	}

	@Override
	protected Object getValueAt(int idx) {
		return alignmentAt(idx);
	}

}
