/*
 * Opaque marker label showing its text in the group title color over the group background color.
 */
package com.garvodor;

import javax.swing.JLabel;

@SuppressWarnings("serial")
class SectionLabel
	extends JLabel
	implements ComponentMarker
{
	public SectionLabel(final String text) {
		setText(text);
		setOpaque(true);

		setBackground(UIColors.GROUP_BACKGROUND_COLOR);
		setForeground(UIColors.GROUP_TITLE_COLOR);
	}
}
