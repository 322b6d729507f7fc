package com.garvodor;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

/**
 * JCheckBoxMenuItem that allows to synchronize the Selected property of the
 * menu item with the Selected property of the associated Action object.
 */
@SuppressWarnings( "serial" )
public class ActionCheckBoxMenuItem
	extends JCheckBoxMenuItem
{
	public ActionCheckBoxMenuItem() {
		super();
	}

	public ActionCheckBoxMenuItem( String text ) {
		super( text );
	}

	public ActionCheckBoxMenuItem( String text, boolean selected ) {
		super( text, selected );
	}

	public ActionCheckBoxMenuItem( Action action ) {
		super( action );
	}

	public ActionCheckBoxMenuItem( Icon icon ) {
		super( icon );
	}

	public ActionCheckBoxMenuItem( String text, Icon icon ) {
		super( text, icon );
	}

	public ActionCheckBoxMenuItem( String text, Icon icon, boolean selected ) {
		super( text, icon, selected );
	}

	@Override
	protected PropertyChangeListener createActionPropertyChangeListener( final Action action ) {
		// Only "selected" is handled by the wrapper; every other property goes to the default
		// listener unchanged.
		PropertyChangeListener origListener = super.createActionPropertyChangeListener( action );

		// Listener on the Action that adjusts the selection of the menu item;
		// all other changes go to the default listener.

		return evt -> {
			if( evt.getPropertyName().equals( "selected" ) ) {
				// A non-Boolean new value also fails the cast.
				setSelected( (Boolean) evt.getNewValue() ); // null -> exception
			} else
				origListener.propertyChange( evt );
		};
	}
}
