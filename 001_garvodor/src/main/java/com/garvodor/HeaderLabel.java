/*
 * Opaque label that paints its text in the designer's header background and foreground colors.
 */
package com.garvodor;

import javax.swing.JLabel;

class HeaderLabel
	extends JLabel
	implements StyledComponent
{
	public HeaderLabel(String text) {
		setText( text );
		setOpaque( true );
		setBackground( DesignerColors.headerBackground );
		setForeground( DesignerColors.headerForeground );
	}
}
