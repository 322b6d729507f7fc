/*
 * Paints the header label of a CollapsiblePanel. Its background depends on whether the owner is
 * collapsed and on dark mode, and JLabel then draws the text and the icon on top of it.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JLabel;

class GradientLabel
	extends JLabel
{
	final CollapsiblePanel owner;

	GradientLabel( CollapsiblePanel owner, String text, Icon icon, int horizontalAlignment ) {
		super( text, icon, horizontalAlignment );
		this.owner = owner;
	}

	@Override
	public void updateUI() {
		super.updateUI();

		setBorder( new EmptyBorderFactory( 3, 6, 2, 4 ) );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		boolean dark = SwingHelper.isDarkMode();
		Color color = getBackground();
		Color background1 = owner.collapsed
			? (dark ? SwingHelper.darkenByRatio( color, 0.65 ) : Color.white)
			: SwingHelper.darkenByRatio( color, dark ? 0.8 : 0.96 );
		Color background2 = owner.collapsed
			? (dark ? SwingHelper.darkenByRatio( color, 0.85 ) : SwingHelper.scaleByRatio( Color.white, 0.96 ))
			: SwingHelper.scaleByRatio( color, dark ? 0.8 : 0.96 );
		int width = getWidth();
		int height = getHeight();
		int halfWidth = width / 2;

		Graphics2D g2 = (Graphics2D) g;

		// paint left part with gradient
		g2.setPaint( new GradientPaint( 0f, 0f, background1, 0f, height, background2, true ) );
		g2.fillRect( 0, 0, halfWidth, height );

		// paint right part
		g2.setPaint( new TwoColorRectPaint( halfWidth, 0, width - halfWidth, height,
			background1, background2, color ) );
		g2.fillRect( halfWidth, 0, width - halfWidth, height );

		// paint line at the left edge if collapsed
		if( owner.collapsed ) {
			g.setColor( SwingHelper.ORANGE );
			g.fillRect( 0, 0, UIScaler.scale2( 2 ), height );
		}

		// Called last so that the label's text and icon are painted over the custom background.
		super.paintComponent( g );
	}
}
