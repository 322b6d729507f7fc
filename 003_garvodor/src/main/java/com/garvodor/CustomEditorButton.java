/*
 * Opens a property's custom editor from the cell editor's ellipsis button. Pending text is
 * committed first. An editor without a custom component gets an action event, a label component is
 * shown as a message, and any other component goes into a dialog. The dialog's outcome decides, on
 * a later event, whether editing is stopped or cancelled. Setting the owner's forceCommit flag
 * before the dialog opens makes a later click return early while it is still set.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

class CustomEditorButton
	extends EllipsisButton
{
	final PropertyCellEditor owner;

	CustomEditorButton(PropertyCellEditor owner, int height) {
		super(height);
		this.owner = owner;
		addActionListener(this::openEditor);
	}

	private void openEditor(ActionEvent e) {
		// Nothing happens without a property editor, or when committing the typed value fails.
		if (owner.propertyEditor == null || !owner.commitEditorValue())
			return;

		Component customEditor = owner.propertyEditor.getCustomEditor();
		if (customEditor == null) {
			if (owner.propertyEditor instanceof ActionListener)
				((ActionListener)owner.propertyEditor).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
			owner.cancelCellEditing();
			return;
		}

		if (customEditor instanceof JLabel) {
			Dialogs.showMessage(this, owner.currentProperty.getDisplayName(), customEditor);
			owner.cancelCellEditing();
			return;
		}

		if (owner.forceCommit)
			return;

		owner.forceCommit = true;
		boolean ok;
		if (!owner.currentProperty.isReadOnly()) {
			// The dialog filter refuses type 0 while the table model's component is not editable;
			// every other type passes.
			EditFilter rowFilter = (target, type) -> {
				ComponentTableModel model = (ComponentTableModel)owner.table.getModel();
				if (type == 0 && !model.getComponent().isEditable())
					return false;
				return true;
			};
			ok = Dialogs.showDialog(this, owner.currentProperty.getDisplayName(), customEditor, rowFilter);
		} else {
			// A read-only property gets a single close button and always counts as not ok, so
			// editing is cancelled.
			ok = false;
			Dialogs.showOptionDialog(this, owner.currentProperty.getDisplayName(), customEditor, 0, new String[] { Dialogs.CLOSE_TEXT }, 0, 0);
		}

		// After the dialog returns, this posted step ends the edit, detaches the custom editor
		// from the container the dialog placed it in, and gives focus back to the table.
		EventQueue.invokeLater( () -> {
			if (ok)
				owner.stopCellEditing();
			else
				owner.cancelCellEditing();

			Container parent = customEditor.getParent();
			if (parent != null)
				parent.remove(customEditor);
			owner.table.requestFocus();
		});
	}
}
