package com.garvodor;

import net.miginfocom.layout.LC;

/**
 * Layout property editing the LC hidemode (0 to 3).
 */
class HideModeEditor
	extends LayoutProperty
{
	HideModeEditor() {
		super( "hidemode", "hide mode", Integer.class, null, FormLayoutConstraintUtils.MIN_SIZE_ITEMS, null );
	}

	/**
	 * Null sets the default hide mode 0.
	 */
	@Override
	protected void writeValue( Object lc, Object newValue ) {
		((LC) lc).setHideMode( (newValue != null) ? (Integer) newValue : 0 );
	}

	@Override
	protected Object readValue( Object lc, Object container ) {
		return ((LC) lc).getHideMode();
	}
}
