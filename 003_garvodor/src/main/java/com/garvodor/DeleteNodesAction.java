/*
 * Despite its name, this action moves events rather than deleting them. It opens a move-events
 * dialog preset to the selected category, or else the class node's last category. If the dialog
 * result is 0, it inserts each chosen event into the chosen category and reports them to the
 * owner.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class DeleteNodesAction
	extends BaseAction
{
	final TreeEditor owner;

	public DeleteNodesAction(TreeEditor owner) {
		this.owner = owner;

		ActionSetup.apply( this, 2816 );
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ClassNode cn = owner.getClassNode();

		// get default target category
		CategoryNode targetCat = owner.getSelectedCategory();
		if (targetCat == null)
			targetCat = cn.getCategory( cn.getCategoryCount() - 1 );

		// show "move event" dialog
		MoveEventsDialog dialog = new MoveEventsDialog( owner, owner.designer.getServices(),
			owner.getClassNode(), targetCat );
		if (dialog.getResult() != 0)
			return;
		
		EventNode[] events = dialog.getSelectedEvents();
		targetCat = dialog.getTargetCategory();

		// move selected events to target category
		for (EventNode event : events)
			targetCat.insert( event, -1 );

		owner.modifyEvents( events );
	}
}
