/*
 * Checkable action that aligns or unaligns the selected components of a group layout for the edge
 * given by flag. The check mark shows whether the components are aligned, and performing the
 * action flips that state and refreshes the gaps.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Action;

class GroupAlignmentAction extends CustomizeAction {
	final GroupLayoutManager host;
	private final int flag;

	GroupAlignmentAction(GroupLayoutManager host, DesignContext designContext,
			FormComponent[] selection, int flag) {
		super(1, designContext, selection, null);
		this.host = host;
		this.flag = flag;
		// flag 0 takes its texts from key 6400 and any other flag from 6656.
		GroupLayoutText.addTexts(this, (flag==0)
			? 6400 : 6656);
		// the menu item shows the state of the components
		updateEnabled(selection);
	}

	@Override
	protected boolean isApplicable(FormComponent[] selection) {
		boolean enabled = false;
		boolean set = false;

		if(selection.length > 0) {
			// A result of -1 from getAlignment disables the action, and 1 checks it. One component
			// with alignment 0 is disabled; two such components are enabled but unchecked.
			int align = host.gapHandler.layoutEngine.getAlignment(host.componentNames(selection), flag);
			if(align != -1) {
				set = (align == 1);

				// a single component is only enabled when it is already aligned
				enabled = (selection.length > 1 || set);
			}
		}
		setSelected(set);

		return enabled;
	}

	@Override
	protected void performAction(ActionEvent e, FormComponent[] selection) {
		// check component names
		if(!ComponentCreator.hasValidNames(selection)) {
			MessageDialog.showInfoMessage(designer, (String)getValue(Action.NAME), GroupLayoutText.getText(6406));
			return;
		}

		ArrayList<String> compNames = host.componentNames(selection);
		boolean newSet = !isSelected();
		// Aligning first clears this edge's resizable flag on each component that has it and then
		// aligns them all; unaligning leaves the flags as they are.
		if(newSet) {
			// clear the flag of the selected components
			for (FormComponent comp : selection) {
				String compName = comp.getName();
				GroupDef lc = host.gapHandler.layoutTable.findGroup(compName);
				if(host.gapHandler.layoutEngine.isResizable(lc, flag))
					host.gapHandler.layoutEngine.setResizable(lc, flag, false);
			}

			// align
			host.gapHandler.layoutEngine.alignComponents(compNames, flag);
		} else {
			// unalign
			host.gapHandler.layoutEngine.unalignComponents(compNames, flag);
		}
		// Runs after both branches so the displayed gaps follow the new layout.
		host.refreshGaps();
	}
}
