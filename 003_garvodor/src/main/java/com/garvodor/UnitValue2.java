package com.garvodor;

/**
 * A size of a layout-neutral grid column or row (see {@link GridAxisCell}) in the unit it was
 * given in, kept beside its pixel count so that a converted layout keeps the unit.
 */
class UnitValue2
{
	final double value;
	final LengthUnit unit;

	UnitValue2( double value, LengthUnit unit ) {
		this.value = value;
		this.unit = unit;
	}
}
