/*
 * JGoodies Forms Size that wraps two sizes, measures both in maximumSize and normally reports the
 * first. Only when the first measures below 5 and is not a ConstantSize does the larger of the two
 * win. encode and compressible follow the first size alone. Both measured values stay in fields
 * that the getters return after a layout pass.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Size;

import java.awt.Container;
import java.util.List;

class MaxSizeWrapper implements Size
{
	private final Size firstSize;
	private final Size secondSize;
	/**
	 * Zero until maximumSize first runs; each later call overwrites it.
	 */
	private int firstMaximum;
	private int secondMaximum;

	MaxSizeWrapper(Size firstSize, Size secondSize) {
		this.firstSize = firstSize;
		this.secondSize = secondSize;
	}

	int getFirstMaximum() {
		return this.firstMaximum;
	}

	int getSecondMaximum() {
		return this.secondMaximum;
	}

	@Override
    public int maximumSize(Container parentContainer, List components, FormLayout.Measure measureA, FormLayout.Measure measureB, FormLayout.Measure measureC) {
		this.firstMaximum = this.firstSize.maximumSize(parentContainer, components, measureA, measureB, measureC);
		this.secondMaximum = this.secondSize.maximumSize(parentContainer, components, measureA, measureB, measureC);

		// First 3 and second 12 give 12 when the first is not a ConstantSize, and 3 when it is;
		// first 8 gives 8 in both cases.
		return this.firstMaximum >= 5 || this.firstSize instanceof ConstantSize ? this.firstMaximum : Math.max(this.firstMaximum, this.secondMaximum);
	}

	@Override
    public boolean compressible() {
		return this.firstSize.compressible();
	}

	@Override
    public String encode() {
		return this.firstSize.encode();
	}
}
