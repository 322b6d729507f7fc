/*
 * Adds a new look and feel to the list. It opens the owner panel's dialog in editable mode and,
 * once confirmed, wraps the entered ComponentRef in a LabeledValue labelled with its name, appends
 * it to the shared model and selects only that entry.
 */
package com.garvodor;

import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

class AddLookAndFeelAction
	extends AbstractAction
{
	final LookAndFeelsPanel owner;

	AddLookAndFeelAction( LookAndFeelsPanel owner ) {
		super();
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent e ) {
		Dialog owner2 = (Dialog)SwingUtilities.getAncestorOfClass(Dialog.class, owner);
		LookAndFeelDialog dlg = owner.createDialog( owner2, false );
		dlg.setTitle( Messages2.getString( Messages2.ADD_LAF_TITLE ) );

		// Any non-zero result means the dialog was not confirmed, so the model stays untouched.
		if( dlg.showAndGetResult() != 0 )
			return;

		ComponentRef cr = dlg.getComponentRef();
		LabeledValue v = new LabeledValue( cr.name, cr );
		owner.model.addElement( v );
		owner.list.clearSelection();
		owner.list.setSelectedValue( v, true );
	}
}
