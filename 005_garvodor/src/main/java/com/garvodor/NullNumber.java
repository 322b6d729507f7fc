package com.garvodor;

/**
 * The number that {@link NullableSpinnerModel} keeps in place of null (its spinner model
 * accepts only numbers). It is told apart by identity; its value is zero.
 */
@SuppressWarnings("serial")
class NullNumber
	extends Number
{
	@Override
	public int intValue() {
		return 0;
	}

	@Override
	public long longValue() {
		return 0;
	}

	@Override
	public float floatValue() {
		return 0;
	}

	@Override
	public double doubleValue() {
		return 0;
	}
}
