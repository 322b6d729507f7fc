/*
 * A box layout manager for toolbars that keeps its axis in step with the toolbar's orientation. It
 * starts on the line axis; each "orientation" property change picks the line axis for horizontal
 * and the page axis otherwise. Every event, whatever its name, is then passed to the delegate when
 * the delegate listens for property changes.
 */
package com.garvodor;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JToolBar;

//---- class ToolBarBoxLayout ---------------------------------------------

/**
 * Special BoxLayout to be used with toolbars that updates the axis
 * when the toolbar's orientation changes.
 *
 */
class ToolBarBoxLayout
	extends BoxLayoutManager
	implements PropertyChangeListener
{
	ToolBarBoxLayout( ToolBarSupport toolBar, Container container ) {
		super( toolBar, container );
		this.owner = toolBar;
		updateAxis( true );
	}

	void updateAxis( boolean horizontal ) {
		setAxis( horizontal ? BoxLayout.LINE_AXIS : BoxLayout.PAGE_AXIS );
	}

	@Override
	public void propertyChange( PropertyChangeEvent ev ) {
		// Only "orientation" events change the axis; the new value is the JToolBar orientation as
		// an Integer.
		if( ev.getPropertyName().equals( "orientation" ) )
			updateAxis( ((Integer) ev.getNewValue()).intValue() == JToolBar.HORIZONTAL );

		// Runs for all events, so a delegate listening for changes, such as BoxLayout, still gets
		// every event.
		if( getDelegate() instanceof PropertyChangeListener )
			((PropertyChangeListener) getDelegate()).propertyChange( ev );
	}

	final ToolBarSupport owner;
}
