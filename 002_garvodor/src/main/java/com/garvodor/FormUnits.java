/*
 * Lists the selectable form size units, with dialog units first, and tests whether a unit is
 * millimeter, centimeter or inch.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ConstantSize;

/**
 * Form layout units.
 */
public final class FormUnits
{
	static final Object[] UNITS = new Object[] {
		FormUnits.DIALOG_UNITS, ConstantSize.PIXEL, ConstantSize.POINT, ConstantSize.MILLIMETER,
		ConstantSize.CENTIMETER, ConstantSize.INCH
	};
	private static final String DIALOG_UNITS = "Dialog units";
	private static final String PROTOTYPE_UNIT = "Prototype";

	/**
	 * Compared by reference against the ConstantSize constants.
	 */
	static boolean isAbsoluteUnit( Object unit ) {
		return (unit == ConstantSize.MILLIMETER ||
				unit == ConstantSize.CENTIMETER ||
				unit == ConstantSize.INCH);
	}
}
