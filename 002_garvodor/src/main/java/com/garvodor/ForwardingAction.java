/*
 * Swing action that, when triggered, makes its action command the owner's only selection and then
 * has the owner fire its action.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ForwardingAction
	extends AbstractAction
{
	final ActionSource owner;

	ForwardingAction( ActionSource owner, String name ) {
		super( name );
		this.owner = owner;
	}

	@Override
    public void actionPerformed( ActionEvent e ) {
		owner.setSelection( new String[] { e.getActionCommand() } );
		owner.fireActionPerformed();
	}
}
