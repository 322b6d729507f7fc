package com.garvodor;

import net.miginfocom.layout.LC;

/**
 * Layout property editing the LC fillx/filly flags, as the bits of
 * {@link FormLayoutConstraintUtils#getFillFlags}.
 */
class FillEditor
	extends LayoutProperty
{
	FillEditor() {
		super( "fill", "fill", Integer.class, null,
			FormLayoutConstraintUtils.FILL_DIRECTION_ITEMS, FormLayoutConstraintUtils.FILL_DIRECTION_ICONS );
	}

	@Override
	protected void writeValue( Object lc, Object newValue ) {
		FormLayoutConstraintUtils.setFillFlags( (LC) lc, (Integer) newValue );
	}

	@Override
	protected Object readValue( Object lc, Object container ) {
		return FormLayoutConstraintUtils.getFillFlags( (LC) lc );
	}
}
