/*
 * Toggle-item model whose value at each index is the default alignment held in a GridBagSpec,
 * which is stored inside a TaggedValue. valueAt and applyValue route the generic value through
 * getAlignment and setAlignment.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

class GridBagAlignmentModel extends ValueToggleItem {
	public GridBagAlignmentModel(ActionContext2 context, boolean horizontal, int positions, int count) {
		super(2, context, horizontal, count, true, (CategoryNode)null);
		LayoutPositions.fillPositionNames(this, positions);
	}

	protected Integer getAlignment(int index) {
		GridBagSpec spec = (GridBagSpec)this.getTaggedValue(index).getValue();
		return spec.getDefaultAlignment();
	}

	protected void setAlignment(int index, Integer alignment) {
		TaggedValue oldValue = this.getTaggedValue(index);
		GridBagSpec spec = (GridBagSpec)oldValue.getValue();
		// The spec is not changed in place: a new GridBagSpec keeps the old minimum size and
		// resize weight, and a new TaggedValue built from the old one replaces it at the index.
		setTaggedValue(index, new TaggedValue(oldValue, new GridBagSpec(alignment, spec.getMinimumSize(), spec.getResizeWeight())));
	}

	@Override
	protected void applyValue(int index, Object value) {
		this.setAlignment(index, (Integer)value);
	}

	@Override
	protected Object valueAt(int index) {
		return this.getAlignment(index);
	}
}
