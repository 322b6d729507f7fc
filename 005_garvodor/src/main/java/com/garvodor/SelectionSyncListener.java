package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Applies a changed "selected" property of the action to the menu item;
 * all other property changes are passed to the standard listener.
 */
class SelectionSyncListener
	implements PropertyChangeListener
{
	final PropertyChangeListener delegate;
	final MnemonicCheckBoxMenuItem menuItem;

	SelectionSyncListener( MnemonicCheckBoxMenuItem menuItem, PropertyChangeListener pcl ) {
		this.menuItem = menuItem;
		this.delegate = pcl;
	}

	@Override
	public void propertyChange( PropertyChangeEvent e )
	{
		if( e.getPropertyName().equals( "selected" ) ) {
			// The unboxing requires the action's "selected" value to be a non-null Boolean. Such
			// events never reach the delegate.
			menuItem.setSelected( (Boolean) e.getNewValue() );
		} else
			delegate.propertyChange( e );
	}
}
