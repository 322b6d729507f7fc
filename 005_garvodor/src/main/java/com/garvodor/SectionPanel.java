/*
 * Marker panel framed by a TitledSectionBorder showing the given title.
 */
package com.garvodor;

import javax.swing.JPanel;

@SuppressWarnings("serial")
class SectionPanel
	extends JPanel
	implements ComponentMarker
{
	SectionPanel(final String title) {
		setBorder(new TitledSectionBorder(title));
	}
}
