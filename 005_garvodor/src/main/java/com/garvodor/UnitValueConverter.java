package com.garvodor;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.UnitValue;

/**
 * Logical pixel sizes of the layout-neutral grid as MigLayout values (see {@link FormMigConverter}).
 */
class UnitValueConverter
{
	private UnitValueConverter() {
	}

	/**
	 * A size in logical pixels of the axis ("10", not "10px").
	 */
	static UnitValue toUnitValue( int lpixelValue, boolean horizontal ) {
		return ConstraintUtils.createUnitValue( lpixelValue, horizontal ? UnitValue.LPX : UnitValue.LPY );
	}

	/**
	 * A gap of that many logical pixels of the axis, as MigLayout reads "10" for a gap.
	 */
	static BoundSize toBoundSize( int lpixelValue, boolean horizontal ) {
		return ConstraintParser.parseBoundSize( Integer.toString( lpixelValue ), true, horizontal );
	}
}
