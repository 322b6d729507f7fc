/*
 * Spinner model for whole-degree angles that wraps around instead of stopping at a bound: every
 * value set, and every step up or down, is folded into 0..359 before use.
 */
package com.garvodor;

import javax.swing.SpinnerNumberModel;

/**
 * Additional {@link SpinnerNumberModel} that handles cyclic angles.
 *
 */
class AngleSpinnerModel extends SpinnerNumberModel {
	final GradientPaintPanel2 panel;
	final PaintEditor context;

	AngleSpinnerModel(GradientPaintPanel2 panel, Number value, Comparable minimum, Comparable maximum,
	    Number stepSize, PaintEditor context)
	{
		super(value, minimum, maximum, stepSize);
		this.panel = panel;
		this.context = context;
	}

	@Override
	public void setValue(Object value) {
		// The cast means only Integer values are accepted; any other Number throws
		// ClassCastException.
		super.setValue(normalizeAngle((Integer) value));
	}

	@Override
	public Object getPreviousValue() {
		return normalizeAngle(getNumber().intValue() - getStepSize().intValue());
	}

	@Override
	public Object getNextValue() {
		// Example with step 15: from 345 this yields 360, normalized to 0; getPreviousValue from 0
		// yields -15, normalized to 345.
		return normalizeAngle(getNumber().intValue() + getStepSize().intValue());
	}

	/** normalizes an angle to range 0..359 */
	private Integer normalizeAngle(int angle) {
		// negative
		while( angle < 0 )
			angle += 360;

		// normalize
		angle %= 360;

		return angle;
	}
}
