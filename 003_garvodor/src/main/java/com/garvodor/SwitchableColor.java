/*
 * A color that yields its light or dark variant depending on the shared darkMode flag, checked
 * again on each access.
 */
package com.garvodor;

import java.awt.Color;

public class SwitchableColor
	extends DelegatingColor
{
	static boolean darkMode;

	private final Color lightColor;
	private final Color darkColor;

	public SwitchableColor( int lr, int lg, int lb, int la, int dr, int dg, int db, int da ) {
		// Packs the components into one ARGB int, masking each to 8 bits, so 300 becomes 44.
		this( (la & 0xff) << 24 | (lr & 0xff) << 16 | (lg & 0xff) << 8 | (lb & 0xff),
			  (da & 0xff) << 24 | (dr & 0xff) << 16 | (dg & 0xff) << 8 | (db & 0xff) );
	}

	public SwitchableColor( int lr, int lg, int lb, int dr, int dg, int db ) {
		this( lr, lg, lb, 255, dr, dg, db, 255 );
	}

	public SwitchableColor( int lrgb, int drgb ) {
		// The true flag keeps the alpha byte instead of forcing the color opaque.
		lightColor = new Color( lrgb, true );
		darkColor = new Color( drgb, true );
	}

	public SwitchableColor( Color lightColor, Color darkColor ) {
		this.lightColor = lightColor;
		this.darkColor = darkColor;
	}

	@Override
	protected void resolve() {
		delegate = darkMode ? darkColor : lightColor;
	}
}
