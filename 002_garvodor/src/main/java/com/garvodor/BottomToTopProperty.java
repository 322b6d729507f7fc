package com.garvodor;

import net.miginfocom.layout.LC;

/**
 * Layout property editing the LC direction of the rows: bottom-to-top is LC topToBottom false.
 */
class BottomToTopProperty
	extends LayoutProperty
{
	BottomToTopProperty() {
		super( "bottomToTop", "bottom-to-top", boolean.class, null, null, null );
	}

	/**
	 * Null sets the default, top-to-bottom.
	 */
	@Override
	protected void writeValue( Object lc, Object newValue ) {
		((LC) lc).setTopToBottom( !Boolean.TRUE.equals( newValue ) );
	}

	@Override
	protected Object readValue( Object lc, Object container ) {
		return !((LC) lc).isTopToBottom();
	}

	/**
	 * Set only when the rows go bottom-to-top.
	 */
	@Override
	protected boolean isValueSet( Object lc, Object container ) {
		return !((LC) lc).isTopToBottom();
	}
}
