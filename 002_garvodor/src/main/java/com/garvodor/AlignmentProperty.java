/*
 * Adapts one axis of a MigLayout LC alignment to the generic LayoutProperty read and write hooks.
 * The constructor picks the horizontal or vertical key and label, and readValue and writeValue
 * cast their Object arguments and pass them to getAlignment and setAlignment, which touch only
 * alignX or alignY.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

import net.miginfocom.layout.LC;
import net.miginfocom.layout.UnitValue;

class AlignmentProperty
	extends LayoutProperty
{
	private final boolean horizontal;

	AlignmentProperty( boolean horizontal, Object[] possibleValues, String[] toDisplayValues ) {
		super( horizontal ? "hAlign" : "vAlign", horizontal ? "h align" : "v align",
			UnitValue.class, null, possibleValues, toDisplayValues );
		this.horizontal = horizontal;
	}

	/**
	 * The container argument is not read by this implementation.
	 */
	protected UnitValue getAlignment( LC lc, FormContainer container ) {
		return horizontal ? lc.getAlignX() : lc.getAlignY();
	}

	protected void setAlignment( LC lc, UnitValue uv ) {
		if( horizontal )
			lc.setAlignX( uv );
		else
			lc.setAlignY( uv );
	}

	@Override
	protected void writeValue( Object lc, Object newValue ) {
		setAlignment( (LC) lc, (UnitValue) newValue );
	}

	@Override
	protected Object readValue( Object lc, Object container ) {
		return getAlignment( (LC) lc, (FormContainer) container );
	}
}
