/*
 * Opens a MappingDialog to add a new mapping row to the owner's table. Once the dialog is
 * confirmed, it selects and scrolls to the model's last row.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class DuplicateRowAction
	extends AbstractAction
{
	final DesignerContext owner;

	DuplicateRowAction(DesignerContext owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MappingDialog dialog = new MappingDialog(owner, owner.mappingModel.getMappings());
		dialog.setTitle(Messages.getString(1280));
		// With Shift held and a row selected, the dialog starts from a copy of that row whose name
		// gets a Copy suffix, so title becomes titleCopy. With no selection (row -1), the dialog
		// opens empty.
		if ((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0) {
			// prefill dialog with values of selected row
			int row = owner.mappingTable.getSelectedRow();
			if (row >= 0) {
				Mapping mapping = owner.mappingModel.getMapping(row);
				dialog.setMapping(new Mapping(mapping.name.concat("Copy"),
								mapping.className, mapping.propertyName, mapping.readMethod,
								mapping.writeMethod, mapping.converterName, mapping.defaultValue));
			}
		}
		if (dialog.showDialog() != JOptionPane.OK_OPTION)
			return;

		// add new row
		Mapping newRow = dialog.getMapping();
		owner.mappingModel.addMapping(newRow);

		// select new row
		int row = owner.mappingModel.getRowCount() - 1;
		owner.mappingTable.setRowSelectionInterval(row, row);
		owner.mappingTable.scrollRectToVisible(owner.mappingTable.getCellRect(row, 0, true));
	}
}
