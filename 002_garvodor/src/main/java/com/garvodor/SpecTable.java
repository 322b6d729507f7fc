package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Table of the column (or row) specs of a FormLayout: one row per column (row) with its number
 * and its encoded spec, which can be edited. Each edit fires the property "specs" with the new
 * FormSpec array.
 */
class SpecTable
	extends JPanel
{
	private final SpecCoder specCoder;
	private boolean columnMode = true;
	private FormSpec[] specs = new FormSpec[0];
	private final SpecModel model = new SpecModel();

	SpecTable( FormLayoutSettings settings ) {
		super( new BorderLayout() );
		specCoder = settings.getSpecParser();
		add( new JScrollPane( new JTable( model ) ), BorderLayout.CENTER );
	}

	void setColumnSpecs( ColumnSpec[] specs ) {
		columnMode = true;
		setSpecs( specs );
	}

	void setRowSpecs( RowSpec[] specs ) {
		columnMode = false;
		setSpecs( specs );
	}

	private void setSpecs( FormSpec[] specs ) {
		FormSpec[] oldSpecs = this.specs;
		this.specs = specs.clone();
		model.fireTableDataChanged();
		firePropertyChange( "specs", oldSpecs, this.specs );
	}

	//---- class SpecModel ----------------------------------------------------

	private class SpecModel
		extends AbstractTableModel
	{
		@Override
		public int getRowCount() {
			return specs.length;
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName( int column ) {
			return (column == 0) ? (columnMode ? "Column" : "Row") : "Specification";
		}

		@Override
		public Object getValueAt( int row, int column ) {
			if( column == 0 )
				return row + 1;
			return columnMode
				? specCoder.encodeColumnSpec( (ColumnSpec) specs[row] )
				: specCoder.encodeRowSpec( (RowSpec) specs[row] );
		}

		@Override
		public boolean isCellEditable( int row, int column ) {
			return column == 1;
		}

		/**
		 * A text that is no valid spec leaves the spec as it is.
		 */
		@Override
		public void setValueAt( Object value, int row, int column ) {
			FormSpec[] newSpecs = specs.clone();
			try {
				newSpecs[row] = columnMode
					? specCoder.parseColumnSpec( (String) value )
					: specCoder.parseRowSpec( (String) value );
			} catch( IllegalArgumentException ex ) {
				return;
			}
			FormSpec[] oldSpecs = specs;
			specs = newSpecs;
			fireTableRowsUpdated( row, row );
			SpecTable.this.firePropertyChange( "specs", oldSpecs, specs );
		}
	}
}
