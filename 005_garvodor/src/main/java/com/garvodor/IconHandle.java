/*
 * Paints a small square handle in one of three ways. With UI scaling off, a supplied icon is drawn
 * at its natural size. With scaling on, an image icon is stretched to the handle bounds. In every
 * other case it draws a ring in the border color, filled with the fill color.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Handle that paints an icon or a ring.
 */
public class IconHandle
	extends Handle
{
	/**
	 * Unscaled size in pixels. All uses go through UIScaler.scale2().
	 */
	public static final int HANDLE_SIZE = 7;

	static final Color FILL_LIGHT	= new SwitchableColor( 255, 255, 255, 192, 255, 255, 255,  64 );
	static final Color FILL_DARK	= new SwitchableColor(   0,  95, 192, 192, 178, 215, 255, 192 );

	private Icon icon;

	public IconHandle() {
		setFillColor( FILL_LIGHT );
		setBorderColor( Color.gray );
		setSize(UIScaler.scale2(HANDLE_SIZE), UIScaler.scale2(HANDLE_SIZE));
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon( Icon icon ) {
		this.icon = icon;
	}

	@Override
	public void paint( Graphics g ) {
		int x = 0;
		int y = 0;
		int w = getWidth();
		int h = getHeight();

		// With scaling on, only an ImageIcon is drawn, stretched to w x h. Any other icon type
		// falls through to the ring.
		if (icon != null && !UIScaler.isScaled()) {
			icon.paintIcon( null, g, 0, 0 );
		} else if (icon instanceof ImageIcon && UIScaler.isScaled()) {
			g.drawImage(((ImageIcon) icon).getImage(), x ,y, w, h, null);
		} else {
			// The stroke is one pixel scaled for the UI, so the ring's frame thickens along with
			// the handle size.
			int stroke = UIScaler.scale2(1);
			drawRing((Graphics2D) g, x, y, w, h, stroke);
		}
	}

	private void drawRing( Graphics2D g, int x, int y, int w, int h, int stroke ) {
		Area outer    = new Area( new Rectangle( x, y, w, h ) );
		// Example: a 7x7 handle with stroke 1 gives an inner 5x5 square at (1,1). Outer minus
		// inner leaves the one-pixel frame, which is filled with the border color.
		Area inner    = new Area( new Rectangle( x + stroke, y + stroke, w - stroke*2, h - stroke*2 ) );
		outer.subtract( inner );

		g.setColor( getBorderColor() );
		g.fill( outer );

		g.setColor( getFillColor() );
		g.fill( inner );
	}

}
