/*
 * Fills its whole bounds with a two-color linear gradient that runs horizontally or vertically,
 * and repaints whenever a color or the direction changes. The no-argument constructor leaves both
 * colors null, so nothing is drawn until both setters have been called.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A lightweight component that paints a gradient.
 */
public class GradientPanel
	extends JComponent
	implements SwingConstants
{
	private Color startColor;
	private Color endColor;

	/**
	 * Only HORIZONTAL and VERTICAL are tested in paintComponent.
	 */
	private int direction = HORIZONTAL;


	public GradientPanel( Color startColor, Color endColor ) {
		this.startColor = startColor;
		this.endColor = endColor;
	}

	public GradientPanel( Color startColor ) {
		this( startColor, UIManager.getColor( "control" ) );
	}

	public GradientPanel() {
	}

	public Color getStartColor() {
		return startColor;
	}

	public void setStartColor( Color startColor ) {
		this.startColor = startColor;

		repaint();
	}

	public Color getEndColor() {
		return endColor;
	}

	public void setEndColor( Color endColor ) {
		this.endColor = endColor;

		repaint();
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection( int direction ) {
		this.direction = direction;

		repaint();
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		// A null color or a non-2D Graphics skips the fill but still runs the superclass painting.
		if( startColor == null || endColor == null || !(g instanceof Graphics2D) )
			return;

		int width = getWidth();
		int height = getHeight();

		// The end point lies at the far edge. For example, horizontal at width 200 goes from
		// startColor at x=0 to endColor at x=200; cyclic mode repeats the pattern beyond that
		// point.
		GradientPaint gp = new GradientPaint( 0, 0, startColor,
			(direction == HORIZONTAL) ? width : 0,
			(direction == VERTICAL) ? height : 0,
			endColor,
			true );

		Graphics2D g2d = (Graphics2D) g;
		g2d.setPaint( gp );
		g2d.fillRect( 0, 0, width, height );
	}
}
