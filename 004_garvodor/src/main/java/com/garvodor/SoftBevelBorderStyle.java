/*
 * Border style whose borders are SoftBevelBorder instances built from the superclass's settings.
 * It reports its name as "SoftBevelBorder" and SoftBevelBorder as its border class.
 */
package com.garvodor;

import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.SoftBevelBorder;

/**
 * Generate a {@link SoftBevelBorder}.
 */
class SoftBevelBorderStyle
	extends BorderStyle { final BorderOwner owner;
	SoftBevelBorderStyle(BorderOwner owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public String toString() {
		return "SoftBevelBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return SoftBevelBorder.class;
	}

	/** Creates an instance with similar settings to the {@link BevelBorder} */
	@Override
	public Border createBorder() {
		// Casts the superclass result to BevelBorder, which must hold or this throws
		// ClassCastException. Its bevel type and four colors are copied unchanged into the new
		// soft border.
		BevelBorder bb = (BevelBorder)super.createBorder();
		return new SoftBevelBorder(
			bb.getBevelType(),
			bb.getHighlightOuterColor(), bb.getHighlightInnerColor(),
			bb.getShadowOuterColor(), bb.getShadowInnerColor());
	}
}
