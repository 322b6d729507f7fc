/*
 * Listens for resizes and change events on the design pane and schedules releaseLayouts through
 * the designer's scheduler. A resize triggers this only when the system scale factor of the pane's
 * graphics configuration differs from the last one seen; a change event always triggers it.
 */
package com.garvodor;

import java.awt.GraphicsConfiguration;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//---- class ScaleChangeListener -------------------------------------------------------------------------------------------

class ScaleChangeListener
	extends ComponentAdapter
	implements ChangeListener
{
	private double lastScale;
	final FormDesignPane formDesigner;

	ScaleChangeListener( FormDesignPane formDesigner ) {
		this.formDesigner = formDesigner;
	}

	@Override public void componentResized( ComponentEvent e ) {
		GraphicsConfiguration gc = formDesigner.getGraphicsConfiguration();
		if( gc == null )
			return;

		// scale factor may change when moved to a screen with another scale
		double scale = UIScaler.getSystemScaleFactor( gc );
		// Zero means no scale has been recorded yet, so the first resize only stores the factor
		// without releasing layouts.
		if( lastScale == 0 )
			lastScale = scale;
		else if( scale != lastScale ) {
			lastScale = scale;

			formDesigner.designer.getScheduler().runLater(() -> {
				formDesigner.releaseLayouts();
			});
		}
	}

	@Override public void stateChanged( ChangeEvent e ) {
		formDesigner.designer.getScheduler().runLater(() -> {
			formDesigner.releaseLayouts();
		});
	}

}
