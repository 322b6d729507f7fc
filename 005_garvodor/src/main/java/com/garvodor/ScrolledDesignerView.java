package com.garvodor;

import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.SideBorder;

/**
 * Designer view with left, top and right IDE borders.
 */
class ScrolledDesignerView
	extends DesignContext
{
	final DesignerPanel panel;

	ScrolledDesignerView(DesignerPanel panel, FormProject designContext)
	{
		super( designContext );
		this.panel = panel;

		// the designer shows its canvas without a scroll pane of its own, so the sides go on the view
		// Bits LEFT | TOP | RIGHT: every side except the bottom.
		setBorder(IdeBorderFactory.createBorder(SideBorder.LEFT | SideBorder.TOP | SideBorder.RIGHT));
	}

}
