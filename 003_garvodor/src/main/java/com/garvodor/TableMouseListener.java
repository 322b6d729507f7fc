package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A double-click (left button) on a row of the client properties table edits the property.
 */
class TableMouseListener
	extends MouseAdapter
{
	final ClientPropertiesPanel owner;

	TableMouseListener( ClientPropertiesPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() == 2 && owner.editAction.isEnabled() )
			owner.editAction.actionPerformed( new ActionEvent( owner, ActionEvent.ACTION_PERFORMED, null ) );
	}
}
