/*
 * Properties panel for a design context whose scroll pane gets a top-only border through the
 * shared helper that keeps that side, and whose filter area gets a top-side border built directly.
 */
package com.garvodor;

import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.SideBorder;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

class ScrolledPropertiesView
	extends FormPropertiesPanel
{
	final DesignerPanel panel;

	ScrolledPropertiesView(DesignerPanel panel, DesignContext context)
	{
		super( context );
		this.panel = panel;
	}

	@Override
	protected JScrollPane createScrollPane(JComponent designerView) {
		JScrollPane scrollPane = super.createScrollPane(designerView);
		DesignerPanel.applyScrollBorder(scrollPane, SideBorder.TOP);
		return scrollPane;
	}

	@Override
	protected Border createFilterBorder() {
		return IdeBorderFactory.createBorder(SideBorder.TOP);
	}

}
