/*
 * Error log view for a designer whose scroll pane gets a left-side border, with that side kept
 * through the shared helper in DesignerPanel.
 */
package com.garvodor;

import com.intellij.ui.SideBorder;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

class ScrolledErrorLogView
	extends ErrorLog
{
	final DesignerPanel panel;

	ScrolledErrorLogView(DesignerPanel panel, DesignContext designer)
	{
		super( designer );
		this.panel = panel;
	}

	@Override
	protected JScrollPane createScrollPane(JComponent designerView) {
		JScrollPane scrollPane = super.createScrollPane(designerView);
		DesignerPanel.applyScrollBorder(scrollPane, SideBorder.LEFT);
		return scrollPane;
	}

}
