/*
 * Lets a number spinner hold null by storing a private marker number in the superclass and mapping
 * that marker back to null in each getter. Stepping up from null goes to the minimum and stepping
 * down goes to the maximum. If that bound is unset, it goes to zero of the step size's class.
 */
package com.garvodor;

import javax.swing.SpinnerNumberModel;

/**
 * {@link SpinnerNumberModel} that allows null values.
 */
public class NullableSpinnerModel extends SpinnerNumberModel {
    /**
     * Recognized only by identity (!=), so no real value the caller sets can be mistaken for null.
     */
    private static final Number NULL_MARKER = new NullNumber();

    public NullableSpinnerModel(Number v, Comparable<?> minimum, Comparable<?> maximum, Number stepSize) {
        // A null initial value is swapped for the marker, so the superclass is given a number
        // instead of null.
        super((v != null) ? v : NULL_MARKER, minimum, maximum, stepSize);
    }

    public NullableSpinnerModel(int v, int minimum, int maximum, int stepSize) {
        super(v, minimum, maximum, stepSize);
    }

    public NullableSpinnerModel(double v, double minimum, double maximum, double stepSize) {
        super(v, minimum, maximum, stepSize);
    }

    public NullableSpinnerModel() {
    }

    @Override
    public Number getNumber() {
        Number n = super.getNumber();
        return n != NULL_MARKER ? n : null;
    }

    @Override
    public Object getValue() {
        Object o = super.getValue();
        return o != NULL_MARKER ? o : null;
    }

    @Override
    public void setValue(Object value) {
        // Null is stored as the marker; getValue and getNumber turn it back into null.
        if (value == null)
            value = NULL_MARKER;

        super.setValue(value);
    }

    @Override
    public Object getNextValue() {
        // This calls the overridden getValue, so a stored marker reads as null here.
        if (getValue() == null) {
            Comparable<?> minimum = getMinimum();
            return (minimum != null)
                ? minimum
                : zeroOfStepType();
        }

        return super.getNextValue();
    }

    @Override
    public Object getPreviousValue() {
        if (getValue() == null) {
            Comparable<?> maximum = getMaximum();
            return (maximum != null)
                ? maximum
                : zeroOfStepType();
        }

        return super.getPreviousValue();
    }

    private Number zeroOfStepType() {
        // The zero comes from StringUtils.toNumber, called with the step size's class and 0.
        return StringUtils.toNumber(getStepSize().getClass(), 0);
    }
}
