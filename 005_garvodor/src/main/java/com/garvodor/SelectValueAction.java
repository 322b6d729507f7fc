package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action which handles selection of a specific text field value.
 */
class SelectValueAction extends AbstractAction {
	final MultiValueTextField owner;

	/**
	 * The value becomes the action name, which the menu item uses as its action command.
	 * actionPerformed writes that command into the field.
	 */
	SelectValueAction(MultiValueTextField owner, String value) {
		super(value);

		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// write the value to the field
		String actionCommand = e.getActionCommand();
		owner.writeValues(new String[] { actionCommand });

		owner.fireActionPerformed();
	}
}
