/*
 * Presents a list of JGoodies FormSpec entries as a five-column table and lets an editor change,
 * insert, remove and reorder them. The columns flag decides whether new specs are ColumnSpec or
 * RowSpec, and it sets the element type returned by toSpecArray. Edits replace whole spec objects,
 * and each mutating method fires the matching row event so that attached tables refresh the
 * affected rows.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpec.DefaultAlignment;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Size;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class FormSpecTableModel
	extends AbstractTableModel
{
	private final ArrayList<FormSpec> specs = new ArrayList<FormSpec>();
	private final boolean columns;

	FormSpecTableModel( FormSpec[] specs2, boolean columns ) {
		// The list holds its own copy of the array's entries, so reordering rows never changes the
		// passed array.
		specs.ensureCapacity( specs2.length );
		for( FormSpec spec : specs2 )
			specs.add( spec );
		this.columns = columns;
	}

	FormSpec[] toSpecArray() {
		int size = specs.size();
		// The array's runtime type follows the columns flag, so callers can cast the result to
		// ColumnSpec[] or RowSpec[].
		if( columns )
			return specs.toArray( new ColumnSpec[size] );
		else
			return specs.toArray( new RowSpec[size] );
	}

	@Override
	public String getColumnName( int column )	{
		return FormSpecsEditor.columnNames[column];
	}

	@Override
	public Class<?> getColumnClass( int column ) {
		return FormSpecsEditor.columnClasses[column];
	}

	@Override
	public int getColumnCount() {
		// The five columns are row number, spec, default alignment, encoded size and resize
		// weight; their names and classes come from FormSpecsEditor arrays that use the same
		// indices.
		return 5;
	}

	@Override
	public int getRowCount() {
		return specs.size();
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		// Only the spec and alignment columns are editable, matching the two cases setValueAt
		// handles.
		return columnIndex == 1 || columnIndex == 2;
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		FormSpec spec = specs.get( rowIndex );

		switch( columnIndex ) {
			// Row numbers are shown 1-based, so the first spec displays as 1.
			case 0: return rowIndex+1;
			case 1: return spec;
			case 2: return spec.getDefaultAlignment();
			case 3: return FormSpecCoder.encodeSize( spec.getSize(), true );
			case 4:	return new Double( spec.getResizeWeight() );
		}

		return null;
	}

	@Override
	public void setValueAt( Object aValue, int rowIndex, int columnIndex ) {
		FormSpec spec = specs.get( rowIndex );
		FormSpec newSpec = null;

		switch( columnIndex ) {
			case 1:
				// Column 1 edits arrive as a LabeledValue that wraps the chosen spec.
				newSpec = (FormSpec) ((LabeledValue)aValue).value;
				break;

			case 2:
				// A new spec of the same kind keeps the old size and resize weight and takes the
				// chosen alignment.
				newSpec = createSpec( (DefaultAlignment) aValue,
					spec.getSize(), spec.getResizeWeight() );
				break;
		}

		// A value for any other column leaves the row unchanged and fires no event.
		if( newSpec != null ) {
			specs.set( rowIndex, newSpec );
			fireTableRowsUpdated( rowIndex, rowIndex );
		}
	}

	private FormSpec createSpec( DefaultAlignment defaultAlignment, Size size, double resizeWeight ) {
		if( columns )
			return new ColumnSpec( defaultAlignment, size, resizeWeight );
		return new RowSpec( defaultAlignment, size, resizeWeight );
	}

	FormSpec getSpec( int index ) {
		return specs.get( index );
	}

	void setSpec( int index, FormSpec newSpec ) {
		specs.set( index, newSpec );
		fireTableRowsUpdated( index, index );
	}

	void insertSpec( int index, FormSpec newSpec ) {
		specs.add( index, newSpec );
		fireTableRowsInserted( index, index );
	}

	void removeSpecs( int startIndex, int endIndex ) {
		// Removal runs from the end of the inclusive range backwards, so the earlier indices stay
		// valid; for example, 2 to 4 removes 4, then 3, then 2.
		for( int i = endIndex; i >= startIndex; i-- )
			specs.remove( i );

		fireTableRowsDeleted( startIndex, endIndex );
	}

	void moveSpecsUp( int startIndex, int endIndex ) {
		// swap from the top down so the moved block keeps its order
		for( int i = startIndex; i <= endIndex; i++ ) {
			// Requires a startIndex of at least 1. Example: moving rows 2 to 3 up swaps 1 with 2,
			// then 2 with 3, so the spec from row 1 ends up at row 3 below the block.
			FormSpec temp = specs.get( i-1 );
			specs.set( i-1, specs.get( i ) );
			specs.set( i, temp );
		}

		// The event covers every touched row, from startIndex-1 through endIndex.
		fireTableRowsUpdated( startIndex-1, endIndex );
	}

	void moveSpecsDown( int startIndex, int endIndex ) {
		// Swaps run from the bottom up so the block keeps its order; endIndex+1 must be a valid
		// row, and the spec that was below the block ends up at startIndex.
		for( int i = endIndex; i >= startIndex; i-- ) {
			FormSpec temp = specs.get( i+1 );
			specs.set( i+1, specs.get( i ) );
			specs.set( i, temp );
		}

		fireTableRowsUpdated( startIndex, endIndex+1 );
	}
}
