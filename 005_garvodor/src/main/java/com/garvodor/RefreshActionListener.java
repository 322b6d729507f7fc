/*
 * Forwards every action event to the owner's refresh, ignoring the event's details.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener
	implements ActionListener
{
	final DesignContext2 owner;

	RefreshActionListener( DesignContext2 owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.refresh();
	}
}
