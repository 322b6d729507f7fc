package com.garvodor;

import com.intellij.ui.SideBorder;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Designer view whose scroll pane gets left, top and right IDE borders.
 */
class ScrolledDesignerView
	extends DesignContext
{
	final DesignerPanel panel;

	ScrolledDesignerView(DesignerPanel panel, FormProject designContext)
	{
		super( designContext );
		this.panel = panel;
	}

	@Override
	protected JScrollPane createScrollPane(JComponent designerView) {
		JScrollPane scrollPane = super.createScrollPane(designerView);
		// Bits LEFT | TOP | RIGHT: every side except the bottom.
		DesignerPanel.applyScrollBorder(scrollPane, SideBorder.LEFT | SideBorder.TOP | SideBorder.RIGHT);
		return scrollPane;
	}

}
