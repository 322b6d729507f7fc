package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * Listener to set the current LaF, if LaF has been changed in combobox;
 * and to update combobox, if LaF has been changed elsewhere.
 * Also reloads combobox content, if LaF plugins have been changed.
 */
class LookAndFeelComboListener
	implements ActionListener, PropertyChangeListener, Runnable, ChangeListener
{
	final LookAndFeelComboBox comboBox;

	LookAndFeelComboListener( LookAndFeelComboBox comboBox ) {
		this.comboBox = comboBox;
	}

	public void actionPerformed( ActionEvent e ) {
		// Deferred so the LaF switch runs after the combo has finished handling the selection
		// event.
		EventQueue.invokeLater( this );
	}

	public void run() {
		String className = comboBox.getSelectedClassName();
		if( className != null )
			DesignerLookAndFeels.selectLaf( className );
	}

	public void stateChanged( ChangeEvent e ) {
		// Reselects only on a mismatch. The action event this causes reaches setCurrentLaf, which
		// returns early for an unchanged class.
		if( !DesignerLookAndFeels.getSelectedLafClassName().equals( comboBox.getSelectedClassName() ) )
			comboBox.selectLookAndFeel( DesignerLookAndFeels.getSelectedLaf() );
	}

	public void propertyChange( PropertyChangeEvent e ) {
		// LaF plugins changed -> reload combobox items
		if( "lookandfeels".equals( e.getPropertyName() ) )
			comboBox.refreshItems();
	}
}
