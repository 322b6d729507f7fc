/*
 * Builds the header panel used by HeaderDialog: a bold, enlarged title label, an indented
 * description label, an icon label to the right of both, and a separator along the bottom.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class HeaderPanel
	extends JPanel
{
	JLabel titleLabel;
	JLabel descriptionLabel;
	JLabel iconLabel;

	HeaderPanel() {
		Color bg = getBackground();
		// On a dark look-and-feel background the default background is passed through
		// adjustBrightnessPercent with 7; otherwise the header is plain white.
		setBackground( SwingHelper.isDarkColor( bg )
			? SwingHelper.adjustBrightnessPercent( bg, 7 )
			: Color.white );

		buildLayout();
	}

	private void buildLayout() {
		titleLabel = new JLabel();
		descriptionLabel = new JLabel();
		iconLabel = new JLabel();
		CompactSeparator divider = new CompactSeparator();

		// Two columns, the first growing; rows 0 and 1 are fixed at 24 pixels each, holding title
		// and description, and row 2 holds the divider across both columns, while the icon spans
		// rows 0 and 1 at a fixed height of 55.
		setLayout( new MigLayout( "insets 0",
			"[grow,fill][fill]",
			"[24!,bottom][24!,top]0[]") );

		// ---- titleLabel ----
		titleLabel.setFont( titleLabel.getFont()
			.deriveFont( titleLabel.getFont().getStyle() | Font.BOLD, titleLabel.getFont().getSize() + 2.0f ) );
		add( titleLabel, "cell 0 0,gapx rel" );
		add( descriptionLabel, "cell 0 1,gapx rel+indent" );
		add( iconLabel, "cell 1 0 1 2,height 55!" );
		add( divider, "cell 0 2 2 1" );
	}
}
