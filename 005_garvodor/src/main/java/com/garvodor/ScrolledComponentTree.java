/*
 * Bindings panel over a design context whose scroll pane gets a left-side border, with that side
 * kept through the shared helper in DesignerPanel.
 */
package com.garvodor;

import com.intellij.ui.SideBorder;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

class ScrolledComponentTree
	extends BindingsPanel
{
	final DesignerPanel panel;

	ScrolledComponentTree(DesignerPanel panel, DesignContext formModel)
	{
		super( formModel );
		this.panel = panel;
	}

	@Override
	protected JScrollPane createScrollPane(JComponent desginerView) {
		JScrollPane scrollPane = super.createScrollPane(desginerView);
		DesignerPanel.applyScrollBorder(scrollPane, SideBorder.LEFT);
		return scrollPane;
	}

}
