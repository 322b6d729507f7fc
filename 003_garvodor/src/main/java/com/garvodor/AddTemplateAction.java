/*
 * Swing action that opens a TemplateEditDialog seeded with the owner panel's existing template
 * identifiers and chosen forms version. On a result of 0 it appends the dialog's CustomType to the
 * panel's template model, then selects the model's last row and scrolls it into view.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AddTemplateAction
	extends AbstractAction
{
	final FormLayoutSettingsPanel owner;

	AddTemplateAction(FormLayoutSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// show template dialog
		TemplateEditDialog dialog = new TemplateEditDialog(owner, owner.templateModel.getIdentifiers(), owner.formsVersionCombo.getChosenIndex());
		dialog.setDialogTitle(ResourceStrings.getString(ResourceStrings.ADD_TEMPLATE_TITLE));
		int result = dialog.showDialog();
		// Any result other than 0 leaves the model and table untouched.
		if (result != 0)
			return;

		// get result
		CustomType template = dialog.getCustomType();

		// add template to model
		owner.templateModel.addType(template);

		// ensure inserted row is visible
		int row = owner.templateModel.getRowCount() - 1;
		// The new template is treated as the last model row, so selecting and scrolling to row
		// count minus one makes it visible.
		owner.templateTable.setRowSelectionInterval(row, row);
		owner.templateTable.scrollRectToVisible(owner.templateTable.getCellRect(row, 0, true));
	}
}
