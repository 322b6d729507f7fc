/*
 * Action tied to one row of the properties table that sets the row's expanded state to a fixed
 * value; its text is chosen by that value.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ViewToggleAction extends SharedAction
{
	final PropertiesPanel owner;

	private final boolean expanded;
	private final int row;

	ViewToggleAction( PropertiesPanel owner, boolean expanded, int row ) {
		this.owner = owner;
		MessageTable.applyActionText( this, expanded ? 6144 : 6400 );
		this.expanded = expanded;
		this.row = row;
	}

	/** @noinspection RedundantCast*/
	@Override
	public void actionPerformed( ActionEvent e ) {
		// Ends any edit in progress before the row structure changes.
		owner.table.stopEditing();

		PropertyTableModel model = (PropertyTableModel) owner.table.getModel();
		model.setRowExpanded( row, expanded );
	}
}
