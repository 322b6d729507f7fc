package com.garvodor;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Adjusts the border of the scroll pane created by the superclass.
 */
class ScrollPaneWrapper
	extends ErrorLogDialog {
	final DesignPanel owner;
	ScrollPaneWrapper(DesignPanel owner, DesignContext action) {
		super(action);
		this.owner = owner;
	}

	/**
	 * Place the specified component into the superclass's scroll pane
	 * and set that scroll pane's border.
	 */
	@Override
	protected JScrollPane createScrollPane(JComponent panel) {
		JScrollPane scrollPane = super.createScrollPane(panel);
		// Set after the superclass builds the pane, so this border replaces whatever it had.
		DesignPanel.setScrollPaneBorder(scrollPane, 1);
		return scrollPane;
	}
}
