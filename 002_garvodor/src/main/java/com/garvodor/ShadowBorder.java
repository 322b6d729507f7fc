/*
 * Paints a rounded, gradient-filled body with a translucent drop shadow and, depending on side, a
 * triangular tab. getBorderInsets reserves room for the corners, for the shadow at right and
 * bottom, and for the tab at top or bottom. createBodyShape builds the matching Area, and
 * paintBorder fills the shadow, then the body, then draws the outline. Every size is scaled with
 * UIScaler.scale2.
 */
package com.garvodor;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.Border;

/**
 * A border that paints a rounded body with a drop shadow and an optional tab.
 */
public class ShadowBorder
	implements Border
{
	private static final int BASE_GAP = 4;
	private static final int CORNER_SIZE = 8;
	private static final int TAB_WIDTH = 15;
	private static final int TAB_HEIGHT = 15;
	private static final int TAB_DEPTH = 15;
	private static final int SHADOW_OFFSET = 2;

	/**
	 * Sets where the tab goes: 0 means no tab, 2 and 8 put it at the top, and 6 or any other value
	 * puts it at the bottom. The default constructor uses 4, which gives a bottom tab.
	 */
	private final int side;

	public ShadowBorder() {
		side = BASE_GAP;
	}

	public ShadowBorder( int side ) {
		this.side = side;
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		int corner = UIScaler.scale2(CORNER_SIZE);
		int shadow = UIScaler.scale2(SHADOW_OFFSET);
		int TAB_DEPTH2 = UIScaler.scale2(TAB_DEPTH);
		Insets insets = new Insets( corner, corner, corner+shadow, corner+shadow );

		switch( side ) {
			case 0:
				break;

			case 2:
			case 8:
				insets.top += TAB_DEPTH2;
				break;

			default:
				insets.bottom += TAB_DEPTH2;
				break;
		}

		return insets;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		Graphics2D g2 = (Graphics2D) g;
		Composite oldComposite = g2.getComposite();

		g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

		Shape body = createBodyShape( width, height );

		// The shadow is filled at 25% opacity, and the old composite is restored before the body
		// is painted opaque.
		g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.25f ) );
		g2.setColor( Color.darkGray );
		g2.fill( createShadow( body ) );
		g2.setComposite( oldComposite );

		g2.setPaint( new GradientPaint( 0, 0, SwingHelper.HOVER_COLOR, 0, height, SwingHelper.PRESSED_COLOR ) );
		g2.fill( body );

		g2.setColor( Color.gray );
		g2.draw( body );
	}

	private Shape createBodyShape( int width, int height ) {
		int r		= UIScaler.scale2(4);
		int tabWidth = UIScaler.scale2(TAB_WIDTH);
		int tabHeight = UIScaler.scale2(TAB_HEIGHT);
		int tabDepth = UIScaler.scale2(TAB_DEPTH);
		int SHADOW_OFFSET2 = UIScaler.scale2(SHADOW_OFFSET);
		Area tab;
		int y = 0;
		int w = width - 1;
		int h = height - 1;
		// Both sizes lose the shadow offset so that the shifted shadow still fits inside the
		// component.
		w -= SHADOW_OFFSET2;
		h -= SHADOW_OFFSET2;

		switch( side ) {
			case 0:
				tab = null;
				break;

			case 2:
				tab = createTab( w - tabWidth, tabDepth, -tabHeight, -tabDepth );
				// For top tabs the body moves down by tabWidth and its height shrinks by tabDepth.
				y += tabWidth;
				h -= tabDepth;
				break;

			case 6:
				tab = createTab( tabWidth, h - tabDepth, tabHeight, tabDepth );
				h -= tabDepth;
				break;

			case 8:
				tab = createTab( tabWidth, tabDepth, tabHeight, -tabDepth );
				y += tabWidth;
				h -= tabDepth;
				break;

			default:
				tab = createTab( w - tabWidth, h - tabDepth, -tabHeight, tabDepth );
				h -= tabDepth;
				break;
		}

		Area body = new Area( new RoundRectangle2D.Float( 0, y, w, h, r, r ) );
		if( tab != null )
			body.add( tab );

		return body;
	}

	private Area createTab( int x, int y, int w, int h ) {
		GeneralPath path = new GeneralPath();
		path.moveTo( x, y );
		// The triangle runs from (x, y) to (x, y + h) to (x + w, y) and then closes. A negative w
		// or h flips it left or up.
		path.lineTo( x, y += h );
		path.lineTo( x += w, y - h );
		path.closePath();

		return new Area( path );
	}

	private Shape createShadow( Shape s ) {
        int offset = UIScaler.scale2(SHADOW_OFFSET);
		AffineTransform at = new AffineTransform();
		at.translate( offset, offset );
		Area shadow = new Area( s );
		shadow.transform( at );
		// Subtracting the unshifted shape leaves only the part of the shadow outside the body, so
		// the translucent fill never darkens the body.
		shadow.subtract( new Area( s ) );
		return shadow;
	}
}
