/*
 * Wraps another ValueProvider and multiplies every value it returns by a fixed factor; e.g. 0.5
 * with factor 2 gives 1.0.
 */
package com.garvodor;

/**
 * Multiplies values with a constant.
 */
public class ScaledValue
    implements ValueProvider
{
    protected ValueProvider src;
    protected float factor;

    public ScaledValue(ValueProvider src, float factor) {
        this.src    = src;
        this.factor = factor;
    }

    @Override
    public float getValue(Animation anim, float frac, boolean dir, boolean load) {
        return src.getValue(anim, frac, dir, load) * factor;
    }
}
