package com.garvodor;

import javax.swing.JScrollPane;

/**
 * A scroll bar of a {@link ScrollBarThemes} scroll pane which takes its UI
 * from the current theme.
 */
class ThemedScrollBar extends JScrollPane.ScrollBar {
	final ScrollBarThemes themes;

	public ThemedScrollBar(ScrollBarThemes themes, int orientation) {
		// The inner-class superclass needs its enclosing scroll pane, hence the qualified super
		// call.
		themes.super(orientation);
		this.themes = themes;
	}

	@Override
	public void updateUI() {
		// The superclass constructor already calls this, before themes is assigned. So the method
		// must not read this.themes.
		setUI(ScrollBarThemes.getCurrentTheme().createScrollBarUI());
	}
}
