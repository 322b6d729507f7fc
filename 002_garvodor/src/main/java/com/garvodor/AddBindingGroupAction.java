package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.awt.event.ActionEvent;

/**
 * Add binding group.
 */
class AddBindingGroupAction
	extends SharedAction
{
	AddBindingGroupAction(FormSelection owner) {
		this.owner = owner;
		BindingStrings.applyActions(this, 256);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FormModel file = owner.formDesigner.getModel();
		FormRoot rootNode = file.getRoot();

		FormBindingGroup selectedGroup = owner.getSelectedBindingGroup();
		int targetIdx;
		if(selectedGroup != null) {
			/* If a binding group is selected then always add a new one below */
			targetIdx = rootNode.getBindingGroupIndex(selectedGroup) + 1;
		} else {
			/* If no binding group was selected then add the new one to the
			 * end.
			 */
			targetIdx = -1;
		}

		BindingUtils.addBindingGroup(
			owner, owner.formDesigner, targetIdx);
	}

	final FormSelection owner;
}
