package com.garvodor;

import java.awt.Component;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.RepaintManager;

/**
 * A repaint manager that reports dirty regions to {@link BufferedComponent}.
 */
class BufferingRepaintManager
	extends RepaintManager
{
	@Override
	public void addDirtyRegion( JComponent component, int x, int y, int w, int h ) {
		// tag region as dirty
		BufferedComponent.markDirty( component, x, y, w, h );

		// The region is recorded for the buffered ancestor first, then handled as usual.
		super.addDirtyRegion( component, x, y, w, h );
	}

	@Override
	public void addInvalidComponent( JComponent component ) {
		FormDesignerPanel.componentInvalidated( component );

		super.addInvalidComponent( component );

		// also add the nearest enclosing design pane
		DesignPane designPane = null;
		Component c = component;
		// The walk stops at renderer panes and non-displayable components, so renderer components
		// never invalidate an enclosing design pane.
		while( c != null && !(c instanceof CellRendererPane) && c.isDisplayable() ) {
			if( c instanceof DesignPane ) {
				designPane = (DesignPane) c;
				break;
			}
			c = c.getParent();
		}
		// The nearest DesignPane is also queued, so it revalidates along with the component.
		if( designPane != null )
			super.addInvalidComponent( designPane );
	}
}
