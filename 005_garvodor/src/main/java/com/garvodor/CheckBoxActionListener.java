package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Listener for check box editor to enable/disable other components in property editor panel.
 * 
 * @exclude
 */
class CheckBoxActionListener
	implements ActionListener
{
	final PropertyEditorPanel owner;
	final JCheckBox checkBox;

	 CheckBoxActionListener( PropertyEditorPanel owner, JCheckBox checkBox ) {
		this.owner = owner;
		this.checkBox = checkBox;
	}

	/**
	 * Ticking enables the panel. If the editor is still empty, the custom editor button is clicked
	 * at once.
	 */
	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.setEnabled( checkBox.isSelected() );
		owner.clickButtonIfEmpty();
	}
}
