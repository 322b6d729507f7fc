/*
 * Moves keyboard focus from the search field into the class list; the chooser binds this to the
 * Down key.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FocusListAction extends AbstractAction {
	final BeanClassChooser chooser;

	FocusListAction(BeanClassChooser instance) {
		chooser = instance;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		chooser.classList.requestFocusInWindow();
	}
}
