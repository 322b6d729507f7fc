/*
 * Defers selection changes of a design context to the Swing event queue, where a
 * SelectionRefreshTask refreshes that context's actions; other property names are ignored.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SelectionChangeListener implements PropertyChangeListener {
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if( !"selection".equals( e.getPropertyName() ) )
			return;

		DesignContext context = (DesignContext) e.getSource();
		EventQueue.invokeLater( new SelectionRefreshTask( this, context ) );
	}
}
