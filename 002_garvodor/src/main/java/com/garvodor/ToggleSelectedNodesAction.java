/*
 * Toggles the hidden state of every palette bean selected in the owner's palette tree.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

class ToggleSelectedNodesAction
	extends AbstractToggle
{
	final PaletteManagerDialog owner;

	public ToggleSelectedNodesAction(PaletteManagerDialog dlg) {
		this.owner = dlg;

		PaletteStrings.setMenuTexts(this, 3584);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TreePath[] selectionPaths = this.owner.paletteTree.getSelectionPaths();
		// Null when nothing is selected.
		if (selectionPaths == null) {
			return;
		}

		for (TreePath path : selectionPaths) {
			Object node = path.getLastPathComponent();
			// Selected nodes that are not beans are ignored.
			if (node instanceof PaletteBean) {
				PaletteBean componentNode = (PaletteBean) node;
				// Each bean flips on its own, so with one hidden and one visible bean selected,
				// both swap.
				componentNode.setHidden(!componentNode.isHidden());
			}
		}

	}
}
