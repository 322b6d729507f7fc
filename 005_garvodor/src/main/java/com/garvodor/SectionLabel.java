package com.garvodor;

import javax.swing.JLabel;

@SuppressWarnings("serial")
class SectionLabel
	extends JLabel
	implements ComponentMarker
{
	public SectionLabel(final String text) {
		setText(text);
		// A JLabel paints its background only when opaque.
		setOpaque(true);

		setBackground(BorderFactory2.BACKGROUND_COLOR);
		setForeground(BorderFactory2.TEXT_COLOR);
	}
}
