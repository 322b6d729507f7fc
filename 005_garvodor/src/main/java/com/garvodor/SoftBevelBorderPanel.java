/*
 * Reuses the bevel border editor and turns its result into a soft bevel border. getBorder2 takes
 * the bevel type and the four highlight and shadow colors from the parent's border and copies them
 * into a new soft bevel border, while the controls and events come unchanged from the parent.
 */
package com.garvodor;

import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.SoftBevelBorder;

/**
 * Editor panel for SoftBevelBorder.
 */
class SoftBevelBorderPanel
	extends BevelBorderPanel
{
	SoftBevelBorderPanel( BorderPropertyEditor host ) {
		super( host );
		this.host = host;
	}

	final BorderPropertyEditor host;

	@Override
	public String toString() {
		return "SoftBevelBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return SoftBevelBorder.class;
	}

	@Override
	public Border getBorder2() {
		BevelBorder bb = (BevelBorder) super.getBorder2();
		return new SoftBevelBorder(
			bb.getBevelType(),
			bb.getHighlightOuterColor(),
			bb.getHighlightInnerColor(),
			bb.getShadowOuterColor(),
			bb.getShadowInnerColor() );
	}
}
