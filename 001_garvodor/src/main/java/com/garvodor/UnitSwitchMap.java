package com.garvodor;

/**
 * Switch case numbers for the {@link SizeUnit} constants.
 */
class UnitSwitchMap
{
	/**
	 * Indexed by SizeUnit ordinal. Units not listed keep 0.
	 */
	static final int[] $SwitchMap$com$jformdesigner$SizeUnit = new int[SizeUnit.values().length];

	static {
		// Each entry has its own try, so a missing constant (NoSuchFieldError) skips only that
		// entry.
		try {
			$SwitchMap$com$jformdesigner$SizeUnit[SizeUnit.PIXEL.ordinal()] = 1;
		} catch( NoSuchFieldError ex ) {
		}
		try {
			$SwitchMap$com$jformdesigner$SizeUnit[SizeUnit.LPIXEL.ordinal()] = 2;
		} catch( NoSuchFieldError ex ) {
		}
		try {
			$SwitchMap$com$jformdesigner$SizeUnit[SizeUnit.DLU.ordinal()] = 3;
		} catch( NoSuchFieldError ex ) {
		}
		try {
			$SwitchMap$com$jformdesigner$SizeUnit[SizeUnit.POINT.ordinal()] = 4;
		} catch( NoSuchFieldError ex ) {
		}
		try {
			$SwitchMap$com$jformdesigner$SizeUnit[SizeUnit.MM.ordinal()] = 5;
		} catch( NoSuchFieldError ex ) {
		}
		try {
			$SwitchMap$com$jformdesigner$SizeUnit[SizeUnit.CM.ordinal()] = 6;
		} catch( NoSuchFieldError ex ) {
		}
		try {
			$SwitchMap$com$jformdesigner$SizeUnit[SizeUnit.INCH.ordinal()] = 7;
		} catch( NoSuchFieldError ex ) {
		}
	}
}
