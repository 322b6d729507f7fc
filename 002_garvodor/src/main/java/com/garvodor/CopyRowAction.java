/*
 * Opens the spec dialog for adding one more class-filtered spec to the panel's table. With Shift
 * held and a row selected, the dialog is preset with a copy of that row's spec, its name suffixed
 * with "Copy". Only a dialog result of 0 adds the spec, which is appended and then selected and
 * scrolled into view as the last row.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CopyRowAction
    extends AbstractAction
{
	final ClientPropertiesPanel owner;

	CopyRowAction(ClientPropertiesPanel panel) {
		owner = panel;
	}

	public void actionPerformed(ActionEvent ae) {
		// The dialog gets the table's current specs along with the panel.
		ClassFilteredSpecDialog dialog = new ClassFilteredSpecDialog(owner, owner.tableModel.getSpecs());
		dialog.setTitle(UiMessages.getMessage(1280));

		// with Shift pressed, preset the dialog with a copy of the selected row
		if ((ae.getModifiers() & ActionEvent.SHIFT_MASK) != 0) {
			int selectedRow = owner.table.getSelectedRow();
			if (selectedRow >= 0) {
				ClassFilteredSpec orig = owner.tableModel.getSpecAt(selectedRow);
				ClassFilteredSpec preset = new ClassFilteredSpec(
					orig.name.concat("Copy"), orig.type, orig.classNames, orig.parameter, orig.parameterTypes, orig.enabled, orig.description);
				dialog.setSpec(preset);
			}
		}

		// Any result other than 0 leaves the table unchanged.
		if (dialog.showDialog() != 0) {
			return;
		}

		ClassFilteredSpec newSpec = dialog.getSpec();
		owner.tableModel.addSpec(newSpec);

		// scroll to new row
		int newRowIndex = owner.tableModel.getRowCount() - 1;
		owner.table.setRowSelectionInterval(newRowIndex, newRowIndex);
		owner.table.scrollRectToVisible(owner.table.getCellRect(newRowIndex, 0, true));
	}
}
