/*
 * Paint that maps a rectangle and three colors into device space and leaves the painting to
 * GradientPaintContext. createContext transforms the rectangle's two corners with the given
 * transform and passes the device start point and size, truncated to int. getTransparency reports
 * OPAQUE only when all three colors are fully opaque.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;

/**
 * Paint whose context is created from a transformed rectangle and three colors.
 */
public class TwoColorRectPaint
	implements Paint
{
	/**
	 * 24-bit RGB direct color model with no alpha channel.
	 */
	static ColorModel colorModel =
		new DirectColorModel( 24, 0xff0000, 0x00ff00, 0x0000ff );

	private final int x, y, width, height;
	private final Color color1, color2, color3;

	public TwoColorRectPaint( int x, int y, int width, int height,
		Color color1, Color color2, Color color3 )
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.color1 = color1;
		this.color2 = color2;
		this.color3 = color3;
	}

	@Override
	public PaintContext createContext( ColorModel cm, Rectangle deviceBounds,
		Rectangle2D userBounds, AffineTransform xform, RenderingHints hints )
	{
		// transform start and end of one color section
		Point2D start = xform.transform( new Point(x, y), null );
		// With a scale of 2 and a translation of 5, the rectangle (0,0,10,20) maps to start (5,5)
		// and end (25,45), so its size becomes 20x40.
		Point2D end = xform.transform( new Point(x + width, y + height), null );

		return new GradientPaintContext( (int) start.getX(), (int) start.getY(),
			(int) (end.getX() - start.getX()), (int) (end.getY() - start.getY()),
			color1, color2, color3 );
	}

	@Override
	public int getTransparency() {
		// ANDing the alphas yields 0xff only if each is 0xff. For example 0xff & 0x80 & 0xff =
		// 0x80, which is translucent.
		int alpha =
			color1.getAlpha() & color2.getAlpha() & color3.getAlpha();
		return (alpha == 0xff)
			? Transparency.OPAQUE
			: Transparency.TRANSLUCENT;
	}

}
