package com.garvodor;

/**
 * A metric that scales the values of another metric.
 */
public class ScalingMetric implements Metric {

	protected Metric delegate;
	protected float scale;

	public ScalingMetric(Metric delegate, float scale) {
		this.delegate = delegate;
		this.scale = scale;
	}

	@Override
	public float getScaledValue(MetricComponent component, float value, boolean horizontal, boolean isMin) {
		// The delegate's value is scaled. For example, 10 with scale 1.5 gives 15.
		return delegate.getScaledValue(component, value, horizontal, isMin) * scale;
	}

}
