/*
 * Lets the user drag the start and end handles of a GradientPaintPanel's gradient, or draw a new
 * gradient by dragging from an empty spot. mousePressed copies the handle points of the current
 * GradientPaint into the panel's shared gradientStart and gradientEnd fields and decides which
 * point to move. Each drag then updates that point and has the panel fire a changed paint.
 */
package com.garvodor;

import java.awt.GradientPaint;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class GradientPaintMouseHandler
	extends MouseInputAdapter
{
	GradientPaintMouseHandler( GradientPaintPanel owner ) {
		super();
		this.owner = owner;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		if( !(owner.paint instanceof GradientPaint) )
			return;

		GradientPaint gp = (GradientPaint) owner.paint;
		owner.gradientStart = gp.getPoint1();
		owner.gradientEnd = gp.getPoint2();

		isFirst = false;
		dx = dy = 0;

		// 7 is the handle size used by GradientPaintPanel
		Point p = owner.toPanelPoint( e );
		// The hit radius uses integer division, e.g. 3 pixels when the scaled size is 7. A press
		// elsewhere moves the start to the pointer, and the following drag moves the end.
		if( p.distance( owner.gradientStart ) < UIScaler.scale2( 7 )/2 ) {
			isFirst = true;
			dx = (int) (owner.gradientStart.getX() - p.x);
			dy = (int) (owner.gradientStart.getY() - p.y);
		} else if( p.distance( owner.gradientEnd ) < UIScaler.scale2( 7 )/2 ) {
			dx = (int) (owner.gradientEnd.getX() - p.x);
			dy = (int) (owner.gradientEnd.getY() - p.y);
		} else
			owner.gradientStart = p;
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		if( !(owner.paint instanceof GradientPaint) )
			return;

		Point p = owner.toPanelPoint( e );
		// The offset keeps the grabbed handle at its original distance from the pointer, so the
		// handle does not jump to the cursor.
		p.x += dx;
		p.y += dy;

		if( isFirst )
			owner.gradientStart = p;
		else
			owner.gradientEnd = p;

		owner.firePaintChanged();
	}

	private final GradientPaintPanel owner;
	private boolean isFirst;
	private int dx, dy;
}
