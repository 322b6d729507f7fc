/*
 * Dimension constraint handler for "width" that works on the horizontal part of a MigLayout
 * component constraint.
 */
package com.garvodor;

import net.miginfocom.layout.DimConstraint;

class WidthConstraintHandler
	extends DimConstraintHandler
{
	WidthConstraintHandler() {
		super( "width", "Width", true );
	}

	@Override
	protected DimConstraint selectConstraint( net.miginfocom.layout.CC cc ) {
		return cc.getHorizontal();
	}
}
