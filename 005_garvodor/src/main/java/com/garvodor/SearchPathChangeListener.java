package com.garvodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * On any settings change, reloads the search paths with events on, so listeners hear about paths
 * that differ.
 */
final class SearchPathChangeListener implements ChangeListener {
	@Override
	public void stateChanged( ChangeEvent e ) {
		// preferences have been changed
		SearchPathRegistry.reload( true );
	}
}
