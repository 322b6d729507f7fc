/*
 * Swing action that forwards every action event to an ActionTarget, ignoring the event itself.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionDelegate extends AbstractAction {
	final ActionTarget target;

	ActionDelegate( ActionTarget target ){
		this.target = target;
	}

	@Override
	public void actionPerformed( ActionEvent e ){
		target.invoke();
	}
}
