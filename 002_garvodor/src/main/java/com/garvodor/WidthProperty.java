/*
 * MigLayout width constraint property that points its DimProperty base at the horizontal dimension
 * of a component's CC.
 */
package com.garvodor;

import net.miginfocom.layout.DimConstraint;

class WidthProperty
	extends DimProperty
{
	WidthProperty() {
		super( "width", "Width", true );
	}

	@Override
	protected DimConstraint getDimConstraint( net.miginfocom.layout.CC constraints ) {
		return constraints.getHorizontal();
	}
}
