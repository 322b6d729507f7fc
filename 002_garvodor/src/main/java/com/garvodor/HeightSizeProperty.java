/*
 * Exposes a MigLayout component's height as a property by selecting the vertical DimConstraint
 * from its CC.
 */
package com.garvodor;

import net.miginfocom.layout.DimConstraint;

/**
 * height property of MigLayout component.
 */
class HeightSizeProperty
	extends DimProperty
{
	HeightSizeProperty() {
		super(
			"height",
			"Height",
			false
		);
	}

	@Override
	protected DimConstraint getDimConstraint(
		final net.miginfocom.layout.CC cc
	) {
		return cc.getVertical();
	}
}
