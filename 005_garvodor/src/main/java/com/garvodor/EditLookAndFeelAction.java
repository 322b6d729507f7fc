/*
 * Edits the selected list entry, so a selection is expected. Added entries (ComponentRef values)
 * open editable; any other entry opens read-only with a ComponentRef built from its label and
 * class name string. A confirmed edit replaces the old entry with a new ComponentRef entry.
 */
package com.garvodor;

import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

class EditLookAndFeelAction
	extends AbstractAction
{
	final LookAndFeelsPanel owner;

	EditLookAndFeelAction( LookAndFeelsPanel owner ) {
		super();
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent e ) {
		LabeledValue v = (LabeledValue)owner.list.getSelectedValue();

		boolean readOnly = !(v.value instanceof ComponentRef);

		Dialog owner2 = (Dialog)SwingUtilities.getAncestorOfClass(Dialog.class, owner);
		LookAndFeelDialog dlg = owner.createDialog( owner2, readOnly );
		dlg.setTitle( Messages2.getString( Messages2.EDIT_LAF_TITLE ) );

		if( v.value instanceof ComponentRef )
			dlg.populateFields( (ComponentRef) v.value );
		else {
			ComponentRef cr = new ComponentRef();
			cr.name = v.label;
			cr.type = (String) v.value;
			dlg.populateFields( cr );
		}

		// The read-only dialog's button bar holds just a cancel button with result 2, so built-in
		// entries are not replaced through this path.
		if( dlg.showAndGetResult() != 0 )
			return;

		owner.model.removeElement( v );

		ComponentRef cr = dlg.getComponentRef();
		v = new LabeledValue( cr.name, cr );
		owner.model.addElement( v );
		owner.list.setSelectedValue( v, true );
	}
}
