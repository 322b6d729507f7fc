package com.garvodor;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.Rectangle;
import java.awt.PaintContext;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * A color whose value can change (e.g. with the look and feel). Before the value is read,
 * {@link #refreshIfChanged()} gives the subclass the chance to compute the {@link #current}
 * color in {@link #update()}.
 */
public abstract class UpdatableBase
	extends Color
{
	/** the color that this color currently stands for */
	protected Color current = Color.black;

	protected UpdatableBase() {
		super( 0, true );
	}

	/**
	 * Computes {@link #current}.
	 */
	protected void update() {
	}

	/**
	 * Called before the color value is read; by default it computes the color again.
	 */
	protected void refreshIfChanged() {
		update();
	}

	private Color color() {
		refreshIfChanged();
		return current;
	}

	@Override
	public int getRed() {
		return color().getRed();
	}

	@Override
	public int getGreen() {
		return color().getGreen();
	}

	@Override
	public int getBlue() {
		return color().getBlue();
	}

	@Override
	public int getAlpha() {
		return color().getAlpha();
	}

	@Override
	public int getRGB() {
		return color().getRGB();
	}

	@Override
	public Color brighter() {
		return color().brighter();
	}

	@Override
	public Color darker() {
		return color().darker();
	}

	@Override
	public float[] getRGBComponents( float[] compArray ) {
		return color().getRGBComponents( compArray );
	}

	@Override
	public float[] getRGBColorComponents( float[] compArray ) {
		return color().getRGBColorComponents( compArray );
	}

	@Override
	public float[] getComponents( float[] compArray ) {
		return color().getComponents( compArray );
	}

	@Override
	public float[] getColorComponents( float[] compArray ) {
		return color().getColorComponents( compArray );
	}

	@Override
	public float[] getComponents( ColorSpace cspace, float[] compArray ) {
		return color().getComponents( cspace, compArray );
	}

	@Override
	public float[] getColorComponents( ColorSpace cspace, float[] compArray ) {
		return color().getColorComponents( cspace, compArray );
	}

	@Override
	public ColorSpace getColorSpace() {
		return color().getColorSpace();
	}

	@Override
	public int getTransparency() {
		return color().getTransparency();
	}

	@Override
	public synchronized PaintContext createContext( ColorModel cm, Rectangle r, Rectangle2D r2d,
		AffineTransform xform, RenderingHints hints )
	{
		return color().createContext( cm, r, r2d, xform, hints );
	}

	@Override
	public boolean equals( Object obj ) {
		return obj instanceof Color && ((Color) obj).getRGB() == getRGB();
	}

	@Override
	public int hashCode() {
		return getRGB();
	}

	@Override
	public String toString() {
		return getClass().getName() + "[current=" + color() + "]";
	}
}
