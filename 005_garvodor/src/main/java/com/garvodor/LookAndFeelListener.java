/*
 * Reapplies the plugin's look-and-feel fixes whenever UIManager reports a lookAndFeel property
 * change, unless LookAndFeelManager.isSwitched returns true.
 */
package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class LookAndFeelListener
	implements PropertyChangeListener
{
	final JFormDesignerPlugin plugin;

	LookAndFeelListener( JFormDesignerPlugin plugin ) {
		this.plugin = plugin;
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		if( "lookAndFeel".equals( e.getPropertyName() ) && !LookAndFeelManager.isSwitched() )
			plugin.applyLookAndFeelFixes();
	}
}
