/*
 * Color with two variants. resolve picks the delegate from the static useSecondaryColors flag,
 * which every instance shares, so changing that one flag switches all instances the next time they
 * resolve.
 */
package com.garvodor;

import java.awt.Color;

public class TwoColorPaint
	extends DelegatingColor
{
	static boolean useSecondaryColors;

	private final Color color1;
	private final Color color2;

	public TwoColorPaint( int r1, int g1, int b1, int r2, int g2, int b2 ) {
		this( r1, g1, b1, 255, r2, g2, b2, 255 );
	}

	public TwoColorPaint( int r1, int g1, int b1, int a1, int r2, int g2, int b2, int a2 ) {
		// Each component is masked to its low eight bits and packed as ARGB, so r1=300 keeps only
		// 44; the six-argument constructor passes alpha 255, which is fully opaque.
		this( (((a1&0xff) << 24) | ((r1&0xff) << 16) | ((g1&0xff) << 8) | (b1&0xff)),
			  (((a2&0xff) << 24) | ((r2&0xff) << 16) | ((g2&0xff) << 8) | (b2&0xff)) );
	}

	public TwoColorPaint( int argb1, int argb2 ) {
		color1 = new Color( argb1, true );
		color2 = new Color( argb2, true );
	}

	public TwoColorPaint( Color color1, Color color2 ) {
		this.color1 = color1;
		this.color2 = color2;
	}

	@Override
	protected void resolve() {
		delegate = useSecondaryColors ? color2 : color1;
	}
}
