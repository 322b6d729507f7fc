/*
 * Checkable action that turns the resizable flag for the edge given by flag on or off for all
 * selected components of a group layout and then refreshes the gaps.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class ToggleFlagAction extends CustomizeAction {
	final GroupLayoutManager host;
	private final int flag;

	ToggleFlagAction(GroupLayoutManager host, DesignContext designContext,
			FormComponent[] selection, int flag) {
		super(1, designContext, selection, null);
		this.host = host;
		this.flag = flag;
		// flag 0 uses text key 6912 and any other flag uses 7168.
		GroupLayoutText.addTexts(this, (flag==0)
			? 6912 : 7168);
		// the menu item shows the state of the components
		updateEnabled(selection);
	}

	@Override
	protected boolean isApplicable(FormComponent[] selection) {
		boolean enabled = false;
		boolean set = false;

		if(selection.length > 0) {
			// Any non-empty selection enables the action, even when the components disagree.
			enabled = true;

			boolean hasNotFlagSet = false;
			boolean hasFlagSet = false;
			for(FormComponent comp : selection) {
				GroupDef lc = host.gapHandler.layoutTable.findGroup(comp.getName());
				if(!host.gapHandler.layoutEngine.isResizable(lc, flag))
					hasNotFlagSet = true;
				else
					hasFlagSet = true;
			}
			// Checked only when every component has the flag. With three components of which two
			// are resizable it stays unchecked, and performing the action then makes all three
			// resizable.
			set = hasFlagSet && !hasNotFlagSet;
		}
		setSelected(set);

		return enabled;
	}

	@Override
	protected void performAction(ActionEvent e, FormComponent[] selection) {
		boolean newSet = !isSelected();
		for(FormComponent comp : selection) {
			GroupDef lc = host.gapHandler.layoutTable.findGroup(comp.getName());
			// Components already in the target state are not written.
			if(host.gapHandler.layoutEngine.isResizable(lc, flag) != newSet)
				host.gapHandler.layoutEngine.setResizable(lc, flag, newSet);
		}
		host.refreshGaps();
	}
}
