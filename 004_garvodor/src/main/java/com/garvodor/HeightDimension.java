/*
 * Dimension entry whose constraint is the vertical DimConstraint read from a MigLayout component
 * constraint.
 */
package com.garvodor;

import net.miginfocom.layout.DimConstraint;

class HeightDimension
	extends DimensionBase
{
	HeightDimension()
	{ super("height", "Height", false); }

	@Override
	protected DimConstraint getConstraint(net.miginfocom.layout.CC cc)
	{ return cc.getVertical(); }
}
