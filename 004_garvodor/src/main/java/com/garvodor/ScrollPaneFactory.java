/*
 * Component tree panel whose scroll panes are configured by DesignPanel.configureScrollPane with
 * 10 after the superclass creates them.
 */
package com.garvodor;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

class ScrollPaneFactory
	extends ComponentTreePanel
{
	final DesignPanel designPanel;

	ScrollPaneFactory(DesignPanel designPanel, DesignContext op) {
		super(op);

		this.designPanel = designPanel;
	}

	@Override
	protected JScrollPane createScrollPane(JComponent editor) {
		JScrollPane scrollPane = super.createScrollPane(editor);
		DesignPanel.configureScrollPane(scrollPane, 10);
		return scrollPane;
	}
}
