package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * The "morph bean" entry in the menu of the class row of the properties view: shows the
 * designer's morph action (its text, icon and enabled state) and runs it.
 */
@SuppressWarnings("serial")
class MorphActionAdapter
	extends AbstractAction
{
	private final ComponentAction action;

	MorphActionAdapter( ComponentAction action ) {
		super( (String) action.getValue( NAME ), (Icon) action.getValue( SMALL_ICON ) );
		this.action = action;
	}

	@Override
	public boolean isEnabled() {
		return action.isEnabled();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		action.actionPerformed( e );
	}
}
