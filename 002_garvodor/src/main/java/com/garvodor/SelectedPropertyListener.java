/*
 * Copies each "selected" change onto the toggle button and ignores all other properties; the new
 * value must be a non-null Boolean so it can be unboxed.
 */
package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SelectedPropertyListener
	implements PropertyChangeListener
{
	final ToolToggleButton toggleButton;

	SelectedPropertyListener( ToolToggleButton toggleButton ) {
		this.toggleButton = toggleButton;
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		if( e.getPropertyName().equals( "selected" ) )
			toggleButton.setSelected( (Boolean) e.getNewValue() );
	}
}
