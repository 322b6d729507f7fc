/*
 * Copies the items of the combo-box model edited by valueSource into an array and hands it to the
 * owner as the value list of one table column. It is a Runnable, so the caller decides when the
 * refresh happens.
 */
package com.garvodor;

import com.garvodor.model.SwingTableColumn;
import com.garvodor.model.SwingTableModel;

import javax.swing.DefaultComboBoxModel;

class ComboValuesUpdater
	implements Runnable
{
	final ComboBoxModelPropertyEditor valueSource;
	final SwingTableModel tableModel;
	final SwingTableColumn column;
	final TableCellEditorOwner owner;

	ComboValuesUpdater( TableCellEditorOwner owner,
		ComboBoxModelPropertyEditor valueSource,
		SwingTableModel tableModel, SwingTableColumn column )
	{
		this.owner = owner;
		this.valueSource = valueSource;
		this.tableModel = tableModel;
		this.column = column;
	}

	@Override
	public void run() {
		Object value = valueSource.getValue();
		Object[] comboValues = null;
		if( value instanceof DefaultComboBoxModel ) {
			DefaultComboBoxModel model = (DefaultComboBoxModel) value;
			int size = model.getSize();
			// An empty model or a value that is not a DefaultComboBoxModel leaves comboValues
			// null, so the owner gets null rather than an empty array.
			if( size > 0 ) {
				comboValues = new Object[size];
				for( int i = 0; i < size; i++ )
					comboValues[i] = model.getElementAt( i );
			}
		}

		owner.updateColumnValues( tableModel, column, comboValues );
	}
}
