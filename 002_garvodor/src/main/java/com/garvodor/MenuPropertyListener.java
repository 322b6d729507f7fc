package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listens to the action group of an {@link ActionMenu}: a change of its actions makes the menu
 * rebuild its items the next time it opens.
 */
class MenuPropertyListener
	implements PropertyChangeListener
{
	final MenuPopupListener popupListener;

	MenuPropertyListener( MenuPopupListener popupListener ) {
		this.popupListener = popupListener;
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		if( ActionGroup.ACTIONS_PROPERTY.equals( e.getPropertyName() ) )
			popupListener.actionsChanged = true;
	}
}
