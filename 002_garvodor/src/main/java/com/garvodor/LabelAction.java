package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A titled separator in a flattened list of actions (see {@link ActionGroup#getFlattenedActions()}):
 * it has a name and does nothing.
 */
class LabelAction
	extends AbstractAction
{
	LabelAction( String name ) {
		super( name );
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
	}
}
