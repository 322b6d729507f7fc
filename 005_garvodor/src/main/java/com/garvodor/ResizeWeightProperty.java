package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

/**
 * A property that allows read-write of the resizable status of a row
 * or column.
 */
class ResizeWeightProperty extends GridBagAction {

	/**
	 * Construct a new property for rows or columns.
	 */
	public ResizeWeightProperty(ContainerHandler d, boolean isrow) {
		super(1, d, isrow, true, false, null);
		ActionFlags.apply(this, isrow ? 6400 : 6656);
	}

	/**
	 * Any nonzero weight counts as resizable.
	 */
	protected Boolean isResizableAt(int idx) {
		return Boolean.valueOf(((GridBagSpec) getSelection(idx).getSpec()).getResizeWeight() != 0.0);
	}

	/**
	 * The target state comes from isSelected(), not from value. Nothing changes when the state
	 * already matches, so an existing weight such as 0.5 is kept.
	 */
	protected void setResizableAt(int idx, Boolean value) {
		boolean resizable = isSelected();
		Selection sel = getSelection(idx);
		GridBagSpec spec = (GridBagSpec) sel.getSpec();
		double v = spec.getResizeWeight();

		/* do nothing if value does not change */
		if ((!resizable && v == 0.0)
			|| (resizable && v != 0.0))
			return;

		// A newly resizable row or column gets weight 1.0; turning it off sets 0.0. Alignment and
		// minimum size are copied over.
		setSelection(idx, new Selection(sel, new GridBagSpec(spec
			.getDefaultAlignment(), spec.getMinimumSize(),
			resizable ? 1.0 : 0.0)));
	}

	@Override
	protected void setValueAt(int idx, Object value) {
		setResizableAt(idx, (Boolean) value);
	}

	@Override
	protected Object getValueAt(int idx) {
		return isResizableAt(idx);
	}

}
