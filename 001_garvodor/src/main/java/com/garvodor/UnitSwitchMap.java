/*
 * Maps LengthUnit ordinals to case numbers 1 to 7 for switch statements over units; entries for
 * any other unit stay 0.
 */
package com.garvodor;

/**
 * Switch case numbers for the {@link LengthUnit} constants.
 */
class UnitSwitchMap
{
	/**
	 * Indexed by LengthUnit ordinal. Units not listed keep 0.
	 */
	static final int[] $SwitchMap$com$jformdesigner$SizeUnit = new int[LengthUnit.values().length];

	static {
		// Each entry is set in its own try block, so a constant missing at run time throws
		// NoSuchFieldError and leaves only that entry at 0 while the rest are still filled.
		try {
			$SwitchMap$com$jformdesigner$SizeUnit[LengthUnit.PIXEL.ordinal()] = 1;
		} catch( NoSuchFieldError ex ) {
		}
		try {
			$SwitchMap$com$jformdesigner$SizeUnit[LengthUnit.LPIXEL.ordinal()] = 2;
		} catch( NoSuchFieldError ex ) {
		}
		try {
			$SwitchMap$com$jformdesigner$SizeUnit[LengthUnit.DLU.ordinal()] = 3;
		} catch( NoSuchFieldError ex ) {
		}
		try {
			$SwitchMap$com$jformdesigner$SizeUnit[LengthUnit.POINT.ordinal()] = 4;
		} catch( NoSuchFieldError ex ) {
		}
		try {
			$SwitchMap$com$jformdesigner$SizeUnit[LengthUnit.MM.ordinal()] = 5;
		} catch( NoSuchFieldError ex ) {
		}
		try {
			$SwitchMap$com$jformdesigner$SizeUnit[LengthUnit.CM.ordinal()] = 6;
		} catch( NoSuchFieldError ex ) {
		}
		try {
			$SwitchMap$com$jformdesigner$SizeUnit[LengthUnit.INCH.ordinal()] = 7;
		} catch( NoSuchFieldError ex ) {
		}
	}
}
