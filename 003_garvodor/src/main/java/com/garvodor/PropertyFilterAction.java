/*
 * Expands or collapses one row group, given by sortIndex, in the owning panel's property model
 * after stopping any cell edit; the visible flag chooses both the message text and whether the
 * group is expanded.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class PropertyFilterAction
	extends BaseAction
{
	final FormPropertiesPanel owner;

	private final boolean visible;
	private final int sortIndex;

	PropertyFilterAction( FormPropertiesPanel owner, boolean visible, int sortIndex ) {
		super();
		this.owner=owner;

		Messages4.configure(this,
			visible ? 6144 : 6400
		);

		this.visible=visible;
		this.sortIndex=sortIndex;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// get model
		owner.table.stopCellEditing();
		PropertyTableModel model=(PropertyTableModel)owner.table.getModel();

		// change visibility
		model.setRowExpanded( sortIndex, visible );
	}
}
