/*
 * Paints a one-pixel line on each side whose bit is set in the sides mask (for example, TOP |
 * BOTTOM is 10 and draws only the top and bottom rows), using the given color, or else the look
 * and feel's Separator.foreground, or else gray, and reports a one-pixel inset on exactly those
 * sides.
 */
package com.intellij.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a line on the chosen sides of a component.
 */
public class SideBorder
	implements Border
{
	public static final int LEFT = 1;
	public static final int TOP = 2;
	public static final int RIGHT = 4;
	public static final int BOTTOM = 8;
	public static final int ALL = LEFT | TOP | RIGHT | BOTTOM;

	private final Color color;
	private final int sides;

	public SideBorder( Color color, int sides ) {
		this.color = color;
		this.sides = sides;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		Color lineColor = (color != null) ? color : UIManager.getColor( "Separator.foreground" );
		g.setColor( (lineColor != null) ? lineColor : Color.gray );
		if( (sides & TOP) != 0 )
			g.fillRect( x, y, width, 1 );
		if( (sides & BOTTOM) != 0 )
			g.fillRect( x, y + height - 1, width, 1 );
		if( (sides & LEFT) != 0 )
			g.fillRect( x, y, 1, height );
		if( (sides & RIGHT) != 0 )
			g.fillRect( x + width - 1, y, 1, height );
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		return new Insets( (sides & TOP) != 0 ? 1 : 0, (sides & LEFT) != 0 ? 1 : 0,
			(sides & BOTTOM) != 0 ? 1 : 0, (sides & RIGHT) != 0 ? 1 : 0 );
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}
}
