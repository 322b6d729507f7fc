/*
 * Clears the $buttonGroup property of selected buttons that have one, then revisits each affected
 * group: a sole remaining member is ungrouped too, and groups with at most one member lose their
 * group object in the model root.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;

import java.awt.event.ActionEvent;
import java.util.HashSet;

/** Removes the selected buttons from their button groups. */
@SuppressWarnings("serial")
class UngroupButtonsAction
	extends CustomizeAction
{
	UngroupButtonsAction(final DesignContext context) {
		super(context, "ungroup-buttons");

		FormMessages.addStrings(this, 512);
	}

	@Override
	protected boolean isApplicable(final FormComponent[] components) {
		// Enabled when at least one selected component already has a group name.
		if(components.length == 0) return false;

		for(FormComponent component : components) {
			String groupName = BorderFactory2.getButtonGroupName(component);
			if(groupName != null) return true;
		}

		return false;
	}

	@Override
	protected void performAction(final ActionEvent e, final FormComponent[] comps) {
		HashSet<String> groupSet = new HashSet<String>();

		// remove $buttonGroup-object from all buttons
		for(FormComponent fc : comps) {
			String groupName = BorderFactory2.getButtonGroupName(fc);
			if(groupName != null) {
				fc.setProperty("$buttonGroup", null);
				groupSet.add(groupName);
			}
		}

		// check whether we must remove any button groups
		FormModel model = comps[0].getModel();
		for(String groupName : groupSet) {
			FormComponent[] componentsInGroup = ComponentCreator.findByProperty(model, "$buttonGroup", groupName);
			// Example: removing two of three buttons leaves one member; it is cleared, and since
			// the count stays one, the group object below is deleted too.
			if(componentsInGroup.length == 1)
				componentsInGroup[0].setProperty("$buttonGroup", null);

			// delete group object
			if(componentsInGroup.length <= 1)
				model.getRoot().remove(groupName);
		}
	}
}
