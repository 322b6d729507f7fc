/*
 * Button UI that paints a vertical gradient behind an enabled button before the basic UI draws the
 * text and icon. The colors come from UIManager, with fixed dark fallbacks. It also installs the
 * basic button border and turns rollover off.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.basic.BasicButtonUI;

class DarculaButtonUI
	extends BasicButtonUI
{
    @Override
    protected void installDefaults( AbstractButton b )
    {
		super.installDefaults( b );

        b.setBorder( BasicBorders.getButtonBorder() );
		b.setRolloverEnabled( false );
    }

    @Override
	public void paint( Graphics g, JComponent c )
	{
		if( c.isEnabled() )
		{
			Color color1 = UIManager.getColor( "Button.darcula.color1" );
			Color color2 = UIManager.getColor( "Button.darcula.color2" );

			// The fallback applies only to dark themes; on a light theme with either color
			// missing, no gradient is painted.
			if( (color1 == null || color2 == null) && LookAndFeelUtils.isDarkTheme() )
			{
				// fallback colors for dark themes
				color1 = new Color( 85, 90, 92 );
				color2 = new Color( 65, 70, 72 );
			}

			if( color1 != null && color2 != null )
			{
				Graphics2D g2 = (Graphics2D) g;

				int h = c.getHeight();
				// Starting the gradient at y = -10 shifts it upward: on a 20-pixel button the top
				// row is already a third of the way from color1 to color2.
				GradientPaint grad = new GradientPaint( 0, -10, color1, 0, h, color2 );
				g2.setPaint( grad );
				g.fillRoundRect( 0, 0, c.getWidth(), h, 2, 2 );
			}
		}

		super.paint( g, c );
	}
}
