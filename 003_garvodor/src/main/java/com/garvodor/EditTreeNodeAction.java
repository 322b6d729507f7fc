/*
 * Edits the selected tree node. A class node is renamed in place in the tree, while a category or
 * event is loaded into its own dialog and changed only when the dialog returns 0.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

class EditTreeNodeAction
	extends BaseAction
{
	final TreeEditor owner;

	public EditTreeNodeAction(TreeEditor owner) {
		this.owner = owner;

		ActionSetup.apply( this, 3072 );
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TreePath tp = owner.tree.getSelectionPath();
		if (tp == null)
			return;

		Object node = tp.getLastPathComponent();
		if (node instanceof ClassNode) {
			owner.tree.startEditingAtPath( tp );

		} else if (node instanceof CategoryNode) {
			CategoryNode ev = (CategoryNode) node;

			EditCategoryDialog dialog = new EditCategoryDialog( owner, false );
			dialog.load( ev );
			if (dialog.getResult() != 0)
				return;

			dialog.apply( ev );

		} else if (node instanceof EventNode) {
			EventNode ev = (EventNode) node;

			EditEventDialog dialog = new EditEventDialog( owner, owner.designer.getServices() );
			dialog.load( ev );
			if (dialog.getResult() != 0)
				return;

			dialog.apply( ev );
		}
	}
}
