/*
 * A panel laid out with FlowLayout. As a layout listener, it passes each applied layout model and
 * its enabled flag unchanged to ComponentFilter.apply.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Panel to edit "flow" layout properties
 */
class FlowLayoutPanel2 extends JPanel implements FormLayoutListener {
	FlowLayoutPanel2() {
		buildLayout();
	}

	@Override
	public void applyLayout(FormLayoutManager model, boolean layoutEnabled) {
		ComponentFilter.apply(model, layoutEnabled);
	}

	private void buildLayout() {
		setLayout(new FlowLayout());
	}
}
