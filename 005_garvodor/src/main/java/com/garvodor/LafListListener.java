package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/*
 * Listener to update LaF plugins in LookAndFeelSupport,
 * if LaF plugins have been changed in the preferences.
 */
final class LafListListener
	implements PropertyChangeListener
{
	public void propertyChange( PropertyChangeEvent e ) {
		// The new value must be the complete plugin list; entries missing from it are removed.
		if( "lookandfeels".equals( e.getPropertyName() ) ) {
			LookAndFeelSupport.updatePluginLafs( (ComponentRef[]) e.getNewValue() );
		}
	}
}
