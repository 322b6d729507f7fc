/*
 * Structure tree panel for a designer whose scroll pane is bordered on top and bottom, with those
 * sides kept through the shared border helper.
 */
package com.garvodor;

import com.intellij.ui.SideBorder;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

class ScrolledStructureView
	extends ComponentTreePanel
{
	final DesignerPanel panel;

	ScrolledStructureView(DesignerPanel panel, DesignContext designer)
	{
		super( designer );
		this.panel = panel;
	}

	@Override
	protected JScrollPane createScrollPane(JComponent designerView) {
		JScrollPane scrollPane = super.createScrollPane(designerView);
		DesignerPanel.applyScrollBorder(scrollPane, SideBorder.TOP | SideBorder.BOTTOM);
		return scrollPane;
	}

}
