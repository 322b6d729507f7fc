/*
 * Renders the group combo entries of BindingDialog: a group shows its name, and the trailing null
 * entry added by populateGroups shows a resource string for creating a new group.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;

import java.awt.Component;

import javax.swing.JList;

/**
 * Binding group renderer.
 */
class BindingGroupRenderer
	extends BaseCellRenderer2
{
	final BindingDialog dialog;

	BindingGroupRenderer( BindingDialog dialog, ExtendedComboBox annotation ) {
		super( annotation );
		this.dialog = dialog;
	}

	@Override
	public Component getListCellRendererComponent( JList list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		// The value is swapped for display text before the base renderer draws it, so null never
		// reaches a FormBindingGroup cast.
		return super.getListCellRendererComponent( list,
			(value != null) ? ((FormBindingGroup) value).getName() : BindingResources.getString( 2575 ),
			index, isSelected, cellHasFocus );
	}
}
