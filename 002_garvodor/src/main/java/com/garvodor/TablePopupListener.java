package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A double-click (left button) on a row of the custom templates table edits the template.
 */
class TablePopupListener
	extends MouseAdapter
{
	final FormLayoutEditorPanel owner;

	TablePopupListener( FormLayoutEditorPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() == 2 && owner.editSpecAction.isEnabled() )
			owner.editSpecAction.actionPerformed( new ActionEvent( owner, ActionEvent.ACTION_PERFORMED, null ) );
	}
}
