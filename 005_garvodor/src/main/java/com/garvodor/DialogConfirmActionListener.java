package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Updates the note visibility of the owner on action.
 */
class DialogConfirmActionListener implements ActionListener
{
	final NewFilePanel owner;
	
	DialogConfirmActionListener( NewFilePanel owner ) {
		super();
		this.owner = owner;
	}
	@Override
	public void actionPerformed( ActionEvent e ) {
		// Recomputes the owner's note visibility on every action, whatever its source.
		owner.updateNoteVisibility();
	}
};
