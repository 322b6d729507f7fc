/*
 * Builds a dialog header: a bold, enlarged title above an indented subtitle, an icon to their
 * right spanning both rows, and a full-width separator below, all placed with MigLayout.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

//---- class FormHeaderPanel ------------------------------------------------

class FormHeaderPanel
	extends JPanel
{
	JLabel titleLabel;
	JLabel subtitleLabel;
	JLabel iconLabel;

	final ComponentDialog context;


	FormHeaderPanel( ComponentDialog context ) {
		this.context = context;

		// lighter background
		if( !context.options.isPlainBackground() ) {
			Color c = getBackground();
			if( SwingHelper.isDarkColor( c ) )
				c = SwingHelper.lighten( c, 7 );
			else
				c = java.awt.Color.white;

			setBackground( c );
		}

		buildLayout();
	}

	private void buildLayout() {
		titleLabel = new JLabel();
		subtitleLabel = new JLabel();
		iconLabel = new JLabel();
		CompactSeparator separator = new CompactSeparator();


		// The first two rows are fixed at 24 (the '!' makes them fixed), with the title aligned to
		// the bottom and the subtitle to the top so the two lines sit close together; the trailing
		// 0 removes the gap before the separator row.
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[grow,fill][fill]",
			// rows
			"[24!,bottom]"
			+ "[24!,top]0"
			+ "[]" ) );

		// Bold is added to the existing style and the size grows by 2.
		titleLabel.setFont( titleLabel.getFont().deriveFont( titleLabel.getFont().getStyle() | Font.BOLD, titleLabel.getFont().getSize() + 2f ) );
		add( titleLabel, "cell 0 0,gapx rel" );
		add( subtitleLabel, "cell 0 1,gapx rel+indent" );
		// "cell 1 0 1 2" puts the icon in column 1 spanning rows 0 and 1, with a fixed height of
		// 55.
		add( iconLabel, "cell 1 0 1 2,height 55!" );
		add( separator, "cell 0 2 2 1" );
	}
}
