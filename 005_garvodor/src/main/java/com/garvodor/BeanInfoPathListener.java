/*
 * Forwards changes of "beanInfoSearchPath", with its old and new String[] values, to
 * BeanInfoSetup.updateSearchPath so the introspector search path follows the settings; all other
 * events are ignored.
 */
package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Updates the introspector search path if the
 * {@link com.garvodor.SearchPathSettings#getBeanInfoSearchPath()}
 * is updated.
 */
final class BeanInfoPathListener implements PropertyChangeListener {

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		if( !"beanInfoSearchPath".equals( e.getPropertyName() ) )
			return;

		String[] oldBeanInfoPath = (String[]) e.getOldValue();
		String[] newBeanInfoPath = (String[]) e.getNewValue();
		BeanInfoSetup.updateSearchPath( oldBeanInfoPath, newBeanInfoPath );
	}
}
