package com.garvodor;

import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Size;

import java.awt.Container;
import java.util.List;

/**
 * A size that uses the primary size, but falls back to the larger of primary and
 * fallback size if the primary size is very small and not constant.
 */
class AlternativeSize
	implements MeasurableSize
{
	/**
	 * Only the primary size is encoded; the fallback takes part in measuring only.
	 */
	private final Size primary;
	private final Size fallback;
	private int primarySize;
	private int fallbackSize;

	AlternativeSize( Size primary, Size fallback ) {
		this.primary = primary;
		this.fallback = fallback;
	}

	/**
	 * Both values come from the last maximumSize call and are 0 before it.
	 */
	int getPrimarySize() { return primarySize; }
	int getFallbackSize() { return fallbackSize; }

	@Override
	public int maximumSize( Container container, List components, FormLayout.Measure minMeasure, FormLayout.Measure prefMeasure, FormLayout.Measure defaultMeasure ) {
		primarySize = primary.maximumSize( container, components, minMeasure, prefMeasure, defaultMeasure );
		fallbackSize = fallback.maximumSize( container, components, minMeasure, prefMeasure, defaultMeasure );

		// Small, non-constant primaries fall back. Primary 2 and fallback 8 give 8, a constant 2
		// stays 2, and a primary of 6 stays 6.
		if( primarySize >= 5 || primary instanceof ConstantSize )
			return primarySize;

		return Math.max( primarySize, fallbackSize );
	}

	@Override
	public boolean compressible() {
		return primary.compressible();
	}

	@Override
	public String encode() {
		return primary.encode();
	}
}
