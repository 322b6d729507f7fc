/*
 * Renders header cells of tables whose model is a BundleTableModelBase, adding the locale's flag
 * icon to locale columns before the inherited rendering runs.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renderer that renders localized headers with icon.
 */
class LocaleIconCellRenderer
	extends TableHeaderRenderer
{
	@Override
	public Component getTableCellRendererComponent( JTable table, Object value,
		boolean selected, boolean focus, int rowIndex, int vColIndex )
	{
		// Uses the model index, so a column the user moved still gets its own locale's flag; model
		// column 0 holds keys and gets none.
		int column = table.convertColumnIndexToModel( vColIndex );
		if( column > 0 ) {
			BundleTableModelBase model = (BundleTableModelBase) table.getModel();
			setIcon( MessageUtils.getFlagIcon( model.getLocaleAt( column ) ) );
		}

		return super.getTableCellRendererComponent( table, value,
			selected, focus, rowIndex, vColIndex );
	}
}
