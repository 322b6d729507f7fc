/*
 * Opens a modal group dialog seeded with the tree's groups and the index of the given group. If
 * the user confirms, it builds a new group from the dialog's input and inserts it into the tree at
 * the index the dialog chose.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class AddItemAction
	extends BaseAction
{
	private final NodeGroup childNode;
	final CustomLayoutDialog customLayoutDialog;

	public AddItemAction( CustomLayoutDialog customLayoutDialog, NodeGroup childNode ) {
		this.customLayoutDialog = customLayoutDialog;
		LayoutActionResources.initAction( this, 15616 );
		this.childNode = childNode;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		NodeTree layoutTree = customLayoutDialog.getTree();

		GroupDialog layoutDialog = new GroupDialog( customLayoutDialog, true );
		layoutDialog.init( layoutTree.getGroups(), layoutTree.indexOf( childNode ) );
		// Any result other than 0 ends the action without creating or inserting a group.
		if( layoutDialog.showDialog() != 0 )
			return;

		NodeGroup newNode = new NodeGroup( layoutTree.getModel() );
		layoutDialog.apply( newNode );

		layoutTree.insertGroup( newNode, layoutDialog.getInsertIndex() );
	}
}
