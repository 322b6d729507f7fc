package com.garvodor;

import com.jgoodies.forms.layout.ConstantSize;

/**
 * Elementary functions for {@link com.jgoodies.forms.layout.FormLayout} size units.
 *
 */
public final class SizeUnits {
	private static final String DIALOG_UNITS_NAME = "Dialog units";
	private static final String PROTOTYPE_NAME = "Prototype";

	/**
	 * The first entry is a display string. The others are ConstantSize unit objects.
	 */
	static final Object[] UNIT_NAMES = new Object[] {
		DIALOG_UNITS_NAME,
		ConstantSize.PIXEL,
		ConstantSize.POINT,
		ConstantSize.MILLIMETER,
		ConstantSize.CENTIMETER,
		ConstantSize.INCH,
	};

	static Integer INTEGER_ZERO = Integer.valueOf(0);
	static Integer INTEGER_ONE = Integer.valueOf(1);
	static Double DOUBLE_ZERO = Double.valueOf(0);
	static Double DOUBLE_ONE = Double.valueOf(1);

	/**
	 * Determine whether a size unit is millimeter, centimeter or inch.
	 *
	 * @param unit  the size unit
	 * @return whether the size unit is millimeter, centimeter or inch
	 */
	static boolean isAbsoluteUnit(Object unit) {
		// Identity comparison against the ConstantSize unit constants. Pixels, points and dialog
		// units give false.
		return unit == ConstantSize.MILLIMETER ||
			   unit == ConstantSize.CENTIMETER ||
			   unit == ConstantSize.INCH;
	}
}
