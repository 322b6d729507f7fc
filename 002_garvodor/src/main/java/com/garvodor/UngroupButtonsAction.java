/*
 * Removes the selected components from their button groups and cleans up the groups that are left
 * too small. A group is removed from the model once it has at most one member. A sole remaining
 * member is also released.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;

import java.awt.event.ActionEvent;
import java.util.HashSet;

class UngroupButtonsAction
	extends ComponentAction
{
	UngroupButtonsAction(DesignContext designer) {
		super(designer, "ungroup-buttons");
		ActionTexts.init(this, 512);
	}

	@Override
	protected boolean isEnabledFor(FormComponent[] components) {
		// Enabled when at least one selected component belongs to a group.
		if (components.length == 0) {
			return false;
		} else {
			for (FormComponent component : components) {

				if (ButtonGroups.getGroupName(component) != null) {
					return true;
				}
			}

			return false;
		}
	}

	@Override
	public void performOn(ActionEvent e, FormComponent[] components) {
		HashSet<String> groupNames = new HashSet<>();

		for (FormComponent component : components) {
			String groupName;
			if ((groupName = ButtonGroups.getGroupName(component)) != null) {
				component.setProperty("$buttonGroup", null);
				groupNames.add(groupName);
			}
		}

		// All components are taken to share the first one's model.
		FormModel model = components[0].getModel();

		for (String groupName : groupNames) {
			FormComponent[] members = ArrayHelper.findComponentsWithProperty(model, "$buttonGroup", groupName);
			// For a group of three where two are ungrouped, the remaining one is released here and
			// the group is removed. If only one of three is ungrouped, the other two stay grouped.
			if (members.length == 1) {
				members[0].setProperty("$buttonGroup", null);
			}

			if (members.length <= 1) {
				model.getRoot().remove(groupName);
			}
		}

	}
}
