/*
 * Schedules a layout reset of the form pane through the designer's scheduler on any change event,
 * or on a resize once the system scale factor has changed.
 */
package com.garvodor;

import java.awt.GraphicsConfiguration;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ScaleChangeListener
	extends ComponentAdapter
	implements ChangeListener
{
	final FormPane canvas;
	private double lastScale;

	ScaleChangeListener(FormPane canvas) {
		this.canvas = canvas;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// reset layouts if system scale factor changed
		GraphicsConfiguration gc = canvas.getGraphicsConfiguration();
		if( gc == null )
			return;

		double scaleFactor = UIScaler.getSystemScaleFactor( gc );
		// The first resize that has a graphics configuration only records the scale. Later resizes
		// reset the layouts only when the factor differs, for example going from 1.0 to 1.5.
		if( lastScale == 0 )
			lastScale = scaleFactor;
		else if( scaleFactor != lastScale ) {
			lastScale = scaleFactor;
			canvas.designer.getScheduler().runLater( () -> canvas.resetLayouts() );
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// reset layouts on change
		canvas.designer.getScheduler().runLater( () -> canvas.resetLayouts() );
	}
}
