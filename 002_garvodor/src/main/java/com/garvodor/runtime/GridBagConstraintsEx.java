package com.garvodor.runtime;

import java.awt.GridBagConstraints;

/**
 * GridBagConstraints with a horizontal and a vertical alignment, which replace
 * anchor and fill. -1 (DEFAULT) means that the default alignment of the column
 * (or row) spec is used. The alignment values are those of {@link GridBagSpec}.
 * {@link #updateAnchorFill()} computes anchor and fill from the alignments.
 */
public class GridBagConstraintsEx
	extends GridBagConstraints
{
	static final int DEFAULT = -1;

	private int hAlign = DEFAULT;
	private int vAlign = DEFAULT;

	/**
	 * Without a cell the component is in the first column and row, as the designer and the form
	 * files take it (they leave out a 0 gridx and gridy).
	 */
	public GridBagConstraintsEx() {
		gridx = 0;
		gridy = 0;
	}

	public int getHAlign() {
		return hAlign;
	}

	public void setHAlign( int hAlign ) {
		this.hAlign = hAlign;
	}

	public int getVAlign() {
		return vAlign;
	}

	public void setVAlign( int vAlign ) {
		this.vAlign = vAlign;
	}

	/**
	 * Sets anchor and fill from the horizontal and vertical alignment.
	 * An alignment that is still DEFAULT is taken as center.
	 */
	public void updateAnchorFill() {
		boolean hFill = (hAlign == GridBagSpec.FILL);
		boolean vFill = (vAlign == GridBagSpec.FILL);
		fill = hFill
			? (vFill ? BOTH : HORIZONTAL)
			: (vFill ? VERTICAL : NONE);

		// -1 = left, 0 = center, 1 = right
		int h = (hAlign == GridBagSpec.LEFT) ? -1 : ((hAlign == GridBagSpec.RIGHT) ? 1 : 0);

		switch( vAlign ) {
			case GridBagSpec.TOP:
				anchor = (h < 0) ? NORTHWEST : ((h > 0) ? NORTHEAST : NORTH);
				break;
			case GridBagSpec.BOTTOM:
				anchor = (h < 0) ? SOUTHWEST : ((h > 0) ? SOUTHEAST : SOUTH);
				break;
			case GridBagSpec.BASELINE:
				anchor = (h < 0) ? BASELINE_LEADING : ((h > 0) ? BASELINE_TRAILING : BASELINE);
				break;
			case GridBagSpec.ABOVE_BASELINE:
				anchor = (h < 0) ? ABOVE_BASELINE_LEADING : ((h > 0) ? ABOVE_BASELINE_TRAILING : ABOVE_BASELINE);
				break;
			case GridBagSpec.BELOW_BASELINE:
				anchor = (h < 0) ? BELOW_BASELINE_LEADING : ((h > 0) ? BELOW_BASELINE_TRAILING : BELOW_BASELINE);
				break;
			default:
				anchor = (h < 0) ? WEST : ((h > 0) ? EAST : CENTER);
				break;
		}
	}
}
