/*
 * A Color whose values come from a replaceable delegate: every overridden accessor first calls
 * resolve(), which a subclass uses to set delegate, and then forwards to that color. This lets one
 * Color object handed to Swing change its value when the theme changes. refreshThemeState updates
 * the static state both subclasses read, so existing instances pick up new colors on their next
 * access.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public abstract class DelegatingColor
	extends Color
{
	protected DelegatingColor() {
		// The value stored in the Color base is not read by the overridden accessors; it only
		// satisfies the superclass constructor.
		super( 0 );
	}

	/**
	 * Set by resolve(); it must be non-null once resolve() returns, since every accessor
	 * dereferences it.
	 */
	protected Color delegate;

	protected abstract void resolve();

	@Override
	public int getRed() {
		resolve();

		return delegate.getRed();
	}

	@Override
	public int getGreen() {
		resolve();

		return delegate.getGreen();
	}

	@Override
	public int getBlue() {
		resolve();

		return delegate.getBlue();
	}

	@Override
	public int getAlpha() {
		resolve();

		return delegate.getAlpha();
	}

	@Override
	public int getRGB() {
		resolve();

		return delegate.getRGB();
	}

	@Override
	public Color brighter() {
		resolve();

		return delegate.brighter();
	}

	@Override
	public Color darker() {
		resolve();

		return delegate.darker();
	}

	@Override
	public int hashCode() {
		resolve();

		return delegate.hashCode();
	}

	@Override
	public boolean equals( Object obj ) {
		resolve();

		return delegate.equals( obj );
	}

	@Override
	public String toString() {
		resolve();

		return delegate.toString();
	}

	@Override
	public float[] getRGBComponents( float[] compArray ) {
		resolve();

		return delegate.getRGBComponents( compArray );
	}

	@Override
	public float[] getRGBColorComponents( float[] compArray ) {
		resolve();

		return delegate.getRGBColorComponents( compArray );
	}

	@Override
	public float[] getComponents( float[] compArray ) {
		resolve();

		return delegate.getComponents( compArray );
	}

	@Override
	public float[] getColorComponents( float[] compArray ) {
		resolve();

		return delegate.getColorComponents( compArray );
	}

	@Override
	public float[] getComponents( ColorSpace cspace, float[] compArray ) {
		resolve();

		return delegate.getComponents( cspace, compArray );
	}

	@Override
	public float[] getColorComponents( ColorSpace cspace, float[] compArray ) {
		resolve();

		return delegate.getColorComponents( cspace, compArray );
	}

	@Override
	public ColorSpace getColorSpace() {
		resolve();

		return delegate.getColorSpace();
	}

	@Override
	public synchronized PaintContext createContext( ColorModel cm, Rectangle r, Rectangle2D r2d, AffineTransform xform, RenderingHints hints ) {
		resolve();

		return delegate.createContext( cm, r, r2d, xform, hints );
	}

	@Override
	public int getTransparency() {
		resolve();

		return delegate.getTransparency();
	}

	/**
	 * SwitchableColor reads darkMode on every resolve, and bumping themeVersion makes each
	 * ThemeColor reload from UIManager on its next access rather than all at once.
	 */
	static void refreshThemeState() {
		// remember whether a dark theme is in use
		SwitchableColor.darkMode = LookAndFeelUtils.isDarkLaf();

		// mark resolved theme colors as outdated
		ThemeColor.themeVersion++;
	}
}
