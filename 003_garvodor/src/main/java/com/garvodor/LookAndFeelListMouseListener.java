package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Double-clicking a look and feel in the list of the look and feels preferences edits it.
 */
class LookAndFeelListMouseListener
	extends MouseAdapter
{
	final LookAndFeelsPanel owner;

	LookAndFeelListMouseListener( LookAndFeelsPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() == 2 && owner.editAction.isEnabled() )
			owner.editAction.actionPerformed( new ActionEvent( e.getSource(), ActionEvent.ACTION_PERFORMED, null ) );
	}
}
