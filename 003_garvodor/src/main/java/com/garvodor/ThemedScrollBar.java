/*
 * Scroll bar that takes its UI from the static scroll bar theme of BorderlessScrollPane, not the
 * look and feel.
 */
package com.garvodor;

import javax.swing.JScrollPane;

class ThemedScrollBar
    extends JScrollPane.ScrollBar
{
	final BorderlessScrollPane themes;

	public ThemedScrollBar( BorderlessScrollPane themes, int orientation ) {
		themes.super( orientation );
		this.themes = themes;
	}

	@Override
	public void updateUI() {
		setUI( BorderlessScrollPane.getScrollBarTheme().getScrollBarUI() );
	}
}
