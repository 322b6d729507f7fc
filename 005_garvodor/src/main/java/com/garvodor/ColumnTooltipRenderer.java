/*
 * Renders table cells like FormTableCellRenderer and adds a tooltip to each. The tooltip comes
 * from BindingUtils.getToolTipText, applied to the FormBinding at the same row index in the
 * owner's bindings model.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;

import java.awt.Component;

import javax.swing.JTable;

class ColumnTooltipRenderer
	extends FormTableCellRenderer
{
	final DesignContext2 owner;

	ColumnTooltipRenderer( DesignContext2 owner, boolean alternateBackground ) {
		super( alternateBackground );
		this.owner = owner;
	}

	@Override
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column )
	{
		super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

		FormBinding binding = (FormBinding) owner.bindingsModel.getRow( row );
		setToolTipText( BindingUtils.getToolTipText( binding ) );

		return this;
	}
}
