/*
 * Renames the selected code template. actionPerformed shows a text field prefilled with the
 * current name, and buttonPressed, registered as the dialog's button listener, validates the new
 * name before the dialog accepts it. After OK with a changed name, the template content moves to
 * the new name in the dialog's edit maps, and the list model and selection are updated.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

/**
 * Action for "Rename" button.
 */
class RenameItemAction
	extends AbstractAction
	implements ButtonPressListener
{
	private String selectedName;
	private JTextField nameField;
	final CodeTemplatesDialog templatesDialog;

	RenameItemAction(CodeTemplatesDialog templatesDialog) {
		this.templatesDialog = templatesDialog;
	}

	@Override
    public void actionPerformed(ActionEvent e) {
		// get selected name
		selectedName = templatesDialog.templateList.getSelectedValue();
		if (selectedName == null)
			return;

		// create and show panel with text field
		SuperclassChooserPanel panel = new SuperclassChooserPanel();
		panel.superclassField.setText(selectedName);
		// nameField is set only while the dialog is showing, so that buttonPressed can read the
		// typed name.
		nameField = panel.superclassField;
		boolean ok = Dialogs.showDialog(templatesDialog,
			DialogStrings.getString(261), panel, this);
		nameField = null;
		if (!ok)
			return;

		// check whether the name changed
		String newName = panel.superclassField.getText();
		if (selectedName.equals(newName))
			return;

		// get template content
		String content = templatesDialog.editedValues.get(selectedName);
		// The content is taken from the unsaved edits if the template has any, and otherwise from
		// the stored templates.
		if (content == null)
			content = templatesDialog.templates.getTemplate(selectedName);

		// add new name
		templatesDialog.editedValues.put(newName, content);
		// The new name is taken off removedNames in case it was deleted earlier, and the old name
		// is added to it. The rename is thus recorded as an edit plus a removal.
		templatesDialog.removedNames.remove(newName);

		// remove old name
		templatesDialog.removedNames.add(selectedName);
		SortedListModel model = (SortedListModel) templatesDialog.templateList.getModel();
		model.removeElement(selectedName);
		model.addElement(newName);
		templatesDialog.templateList.clearSelection();
		templatesDialog.templateList.setSelectedValue(newName, true);
	}

	@Override
    public boolean buttonPressed(StandardDialog dialog, int actionCommandID) {
		// Only command 0 is checked. An unchanged name passes without calling validateName.
		if (actionCommandID == 0) {
			String newName = nameField.getText();

			// check whether name changed
			if (selectedName.equals(newName))
				return true; // name unchanged

			// do other checks
			return templatesDialog.validateName(newName, dialog);
		}
		return true;
	}
}
