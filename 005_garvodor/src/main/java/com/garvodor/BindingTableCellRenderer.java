package com.garvodor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Table cell renderer for key bindings that never paints selection or focus.
 */
@SuppressWarnings("serial")
class BindingTableCellRenderer
	extends FormTableCellRenderer
{
	final InputMapPanel owner;

	BindingTableCellRenderer( InputMapPanel owner ) {
		this.owner = owner;
	}

	/**
	 * Selection and focus are always passed as false, so rows never highlight. null restores the
	 * default foreground, because the renderer is reused for every cell.
	 */
	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
		// show action class name in disabled foreground
		setForeground( (column == 2) ? UIManager.getColor( "Label.disabledForeground" ) : null );

		return super.getTableCellRendererComponent( table, value, false, false, row, column );
	}
}
