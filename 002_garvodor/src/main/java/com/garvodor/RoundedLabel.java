/*
 * A filled, rounded label centred on a given point and sized from the width and height of the
 * shared font metrics.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Label with rounded border
 *
 */
public class RoundedLabel
	extends Backdrop
{
	private final String text;
	private final int textWidth;

	public RoundedLabel( int centerX, int centerY, String text, Color background ) {
		this.text = text;

		setBackground( background );
		setForeground( Color.black);

		FontMetrics fm = UIColors.getFontMetrics();
		textWidth = fm.stringWidth(text);

		// compute label bounds
		int height = fm.getHeight()-2;
		// With text width 40 and font height 16, the bounds are 46 by 14; centred at (100,50), the
		// top-left corner is (77,43).
		int width = textWidth+6;
		setBounds(
			centerX - width/2,
			centerY - height/2,
			width,
			height );
	}

	@Override
	public void paint( Graphics g ) {
		FontMetrics fm = UIColors.getFontMetrics();
		int width = getWidth();
		int height = getHeight();
		int arc = Math.min( 10, height );

		g.setColor( getFillColor() );
		g.fillRoundRect( 0, 0, width, height, arc, arc );

		g.setColor( getBorderColor() );
		// One pixel smaller so the border stays inside the bounds.
		g.drawRoundRect( 0, 0, width - 1, height - 1, arc, arc );

		g.drawString( text, (width-1-textWidth)/2 + 2, fm.getAscent() - 2 );
	}
}
