package com.garvodor;

import java.awt.Component;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.RepaintManager;

/**
 * Reports every dirty region and invalidated component to the trackers before handing it on to the
 * normal Swing handling.
 */
class FormRepaintManager
	extends RepaintManager
{
	@Override
	public void addDirtyRegion( JComponent c, int x, int y, int w, int h ) {
		DirtyRegionTracker.addDirtyRegion( c, x, y, w, h );
		super.addDirtyRegion( c, x, y, w, h );
	}

	/**
	 * Also marks the enclosing DesignRoot component as invalid.
	 * The search for the DesignRoot stops at a CellRendererPane
	 * and at components that are not displayable.
	 */
	@Override
	public void addInvalidComponent( JComponent c ) {
		ComponentTracker.componentInvalidated( c );
		super.addInvalidComponent( c );

		// find DesignRoot and mark as invalid
		DesignRoot designRoot = null;
		Component parent = c;
		// The search ends at a CellRendererPane or an undisplayable ancestor, so components inside
		// them never invalidate a DesignRoot.
		while( parent != null && !(parent instanceof CellRendererPane) && parent.isDisplayable() ) {
			if( parent instanceof DesignRoot ) {
				designRoot = (DesignRoot) parent;
				break;
			}
			parent = parent.getParent();
		}

		if( designRoot != null )
			super.addInvalidComponent( designRoot );
	}
}
