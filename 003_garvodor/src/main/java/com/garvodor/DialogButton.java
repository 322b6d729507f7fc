package com.garvodor;

import java.awt.event.ActionEvent;

class DialogButton
	extends EllipsisButton
{
	final PropertyCellEditor owner;

	DialogButton(PropertyCellEditor owner, int height) {
		super(height);
		this.owner = owner;
		addActionListener(this::applyEdit);
	}

	private void applyEdit(ActionEvent e) {
		// FormPropertyEditor editors are attached to this button; editing is always cancelled and focus
		// returns to the table.
		if (owner.propertyEditor instanceof FormPropertyEditor)
			((FormPropertyEditor)owner.propertyEditor).attachTo(this);
		owner.cancelCellEditing();
		owner.table.requestFocus();
	}
}
