package com.garvodor;

import java.awt.GradientPaint;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Handle mouse dragging of start point and end point of gradient paint.
 */
class GradientHandleMouseHandler
	extends MouseInputAdapter
{
	final GradientPaintPanel editor;
	private boolean draggingStart;
	private int offsetX;
	private int offsetY;

	GradientHandleMouseHandler( GradientPaintPanel editor ) {
		this.editor = editor;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// Only a gradient paint has handles; any other paint ignores presses and drags.
		if( !(editor.paint instanceof GradientPaint) )
			return;

		GradientPaint gp = (GradientPaint) editor.paint;
		// The points are reloaded from the current paint on every press, so a drag always starts
		// from the stored gradient.
		editor.startPoint = gp.getPoint1();
		editor.endPoint = gp.getPoint2();

		// With these defaults, a press away from both handles moves the start point to the mouse
		// and then drags the end point.
		draggingStart = false;
		offsetX = 0;
		offsetY = 0;

		// The hit radius is half the scaled handle size. The start point is tested first, so it
		// wins when both handles overlap.
		Point panelPoint = editor.toPanelPoint( e );

		// check whether mouse pressed on start point
		if( panelPoint.distance( editor.startPoint ) < UIScaler.scale2( 7 ) / 2 ) {
			draggingStart = true;
			// The offset keeps the grabbed spot under the mouse, so the handle does not jump to
			// the cursor.
			offsetX = (int) (editor.startPoint.getX() - panelPoint.x);
			offsetY = (int) (editor.startPoint.getY() - panelPoint.y);
			return;
		}

		// check whether mouse pressed on end point
		if( panelPoint.distance( editor.endPoint ) < UIScaler.scale2( 7 ) / 2 ) {
			offsetX = (int) (editor.endPoint.getX() - panelPoint.x);
			offsetY = (int) (editor.endPoint.getY() - panelPoint.y);
			return;
		}

		// no point pressed: start a new gradient at the mouse location
		editor.startPoint = panelPoint;
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		if( !(editor.paint instanceof GradientPaint) )
			return;

		Point panelPoint = editor.toPanelPoint( e );
		panelPoint.x += offsetX;
		panelPoint.y += offsetY;

		if( draggingStart )
			editor.startPoint = panelPoint;
		else
			editor.endPoint = panelPoint;

		// This fires on every drag event, not only when the mouse is released.
		editor.firePaintChanged();
	}
}
