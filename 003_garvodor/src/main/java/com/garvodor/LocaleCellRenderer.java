/*
 * Header renderer that puts a flag icon from MessageUtils on each locale column, then defers to
 * the inherited rendering.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Header renderer that shows an icon depending on the locale.
 *
 */
class LocaleCellRenderer
	extends TableHeaderRenderer
{
	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
	                                                boolean hasFocus, int row, int column )
	{
		// The view may reorder columns, so the index is mapped to the model; model column 0 holds
		// keys and gets no icon.
		int modelColumn = table.convertColumnIndexToModel( column );
		if( modelColumn > 0 ) {
			LocaleTableModel model = (LocaleTableModel) table.getModel();
			setIcon( MessageUtils.getFlagIcon( model.getLocale( modelColumn ) ) );
		}
		return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
	}
}
