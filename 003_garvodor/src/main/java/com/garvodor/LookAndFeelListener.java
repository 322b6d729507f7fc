/*
 * Keeps a LookAndFeelComboBox in step with preferences. A state change reselects the saved look
 * and feel when the selection differs, and a "lookandfeels" property change rebuilds the list.
 */
package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LookAndFeelListener
	implements PropertyChangeListener, ChangeListener
{
	final LookAndFeelComboBox comboBox;

	LookAndFeelListener( LookAndFeelComboBox comboBox ) {
		this.comboBox = comboBox;
	}

	/**
	 * The comparison avoids reselecting when the two are already in sync.
	 */
	@Override
	public void stateChanged( ChangeEvent e ) {
		// keep the selection in sync with the saved LAF
		if( !FormPreferences.getSavedClassName().equals( comboBox.getSelectedClassName() ) )
			comboBox.selectLookAndFeel( FormPreferences.getSavedLookAndFeel() );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		if( "lookandfeels".equals( e.getPropertyName() ) )
			comboBox.reloadLookAndFeels();
	}
}
