/*
 * Draws cells of the key binding table as if never selected or focused, and greys out column 0
 * with the look and feel's disabled label color.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;

class ActionMapCellRenderer
	extends FormTableCellRenderer
{
	final ActionMapPropertyEditor property;
	final ActionMapEditorPanel panel;

	ActionMapCellRenderer( ActionMapEditorPanel panel, ActionMapPropertyEditor p ){
		this.panel = panel;
		property = p;
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column )
	{
		// Other columns get null so the grey set for column 0 does not stay on this single shared
		// renderer instance.
		setForeground( (column == 0) ? UIManager.getColor( "Label.disabledForeground" ) : null );

		return super.getTableCellRendererComponent( table, value, false, false, row, column );
	}
}
