/*
 * Forwards Page Down from the search field to the class list's own "scrollDown" action, sending
 * the event again with the list as its source; nothing happens if the list has no such action.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class ScrollDownAction extends AbstractAction {
	final BeanClassChooser chooser;
	ScrollDownAction(BeanClassChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// delegate action to class list
		Action a = chooser.classList.getActionMap().get( "scrollDown" );
		if( a != null ) {
			a.actionPerformed( new ActionEvent( 
				chooser.classList, e.getID(), e.getActionCommand() ) );
		}
	}
}
