package com.garvodor;

import net.miginfocom.layout.LC;
import net.miginfocom.layout.UnitValue;

/**
 * Layout property editing the LC insets: a UnitValue[] of top, left, bottom and right, or null
 * for the default insets.
 */
class LayoutInsetsProperty
	extends LayoutProperty
{
	LayoutInsetsProperty() {
		super( "insets", "insets", UnitValue[].class, null, null, null );
	}

	@Override
	protected void writeValue( Object lc, Object newValue ) {
		((LC) lc).setInsets( (UnitValue[]) newValue );
	}

	@Override
	protected Object readValue( Object lc, Object container ) {
		return ((LC) lc).getInsets();
	}
}
