/*
 * Presents the binding groups of a form root as a flat Swing table, with each group row followed
 * directly by the rows of its bindings. setRoot rebuilds the whole list, while the insert, remove
 * and update methods patch it row by row and fire the matching table events so an attached view
 * stays in sync. Row positions tie the table to the model: binding rows are placed relative to
 * their group's row, and a group's bindings end where the next non-binding row begins.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class BindingTableModel3
	extends AbstractTableModel
{
	private static final int COLUMN_NAME = 0;
	private static final int COLUMN_SOURCE = 1;
	private static final int COLUMN_OPTIONS = 2;
	private static final int COLUMN_FLAGS = 3;

	/**
	 * Flat row list mixing FormBindingGroup and FormBinding objects; every group row is followed
	 * immediately by its bindings' rows, and the methods below rely on that order.
	 */
	private final ArrayList<FormObject> rows = new ArrayList<>();

	BindingTableModel3( FormModel model ) {
		if( model != null && model.getRoot() != null )
			setRoot( model.getRoot() );
	}

	/**
	 * Clears and refills the rows in group order, then fires a full data change; a null root is
	 * not checked here.
	 */
	void setRoot( FormRoot root ) {
		rows.clear();

		for( FormBindingGroup group : root.getBindingGroups() ) {
			rows.add( group );

			for( FormBinding binding : group.getBindings() )
				rows.add( binding );
		}
		fireTableDataChanged();
	}

	/**
	 * Returns null rather than failing when the row holds a binding instead of a group.
	 */
	FormBindingGroup getBindingGroup( int row ) {
		Object obj = rows.get( row );
		return (obj instanceof FormBindingGroup)
			? (FormBindingGroup) obj
			: null;
	}

	FormBinding getBinding( int row ) {
		Object obj = rows.get( row );
		return (obj instanceof FormBinding)
			? (FormBinding) obj
			: null;
	}

	FormObject getObject( int row ) {
		return rows.get( row );
	}

	FormObject[] getObjectsAt( int[] rows ) {
		FormObject[] objects = new FormObject[rows.length];
		for( int i = 0; i < rows.length; i++ )
			objects[i] = this.rows.get( rows[i] );
		return objects;
	}

	int indexOf( FormObject object ) {
		return rows.indexOf( object );
	}

	/**
	 * Converts a group index into a row position by counting group rows; the walk stops at the
	 * (index+1)-th group, so the new group lands just before it. Example: for rows G0,b,b,G1,b and
	 * index 1 the walk stops at row 3, before G1. An index of 0 or less inserts at row 0, and an
	 * index beyond the group count walks to the end and appends.
	 */
	void insertGroup( FormBindingGroup group, int index ) {
		int newIndex = 0;
		if( index > 0 ) {
			int current = 0;
			for( FormObject object : rows ) {
				if( object instanceof FormBindingGroup ) {
					current++;
					if( current > index )
						break;
				}
				newIndex++;
			}
		}

		int firstIndex = newIndex;
		rows.add( newIndex++, group );

		for( FormBinding binding : group.getBindings() )
			rows.add( newIndex++, binding );

		// One event covers the group row and all of its binding rows, for example rows 3 to 5 for
		// a group with two bindings.
		fireTableRowsInserted( firstIndex, newIndex - 1 );
	}

	void removeGroup( FormBindingGroup group ) {
		int firstIndex = rows.indexOf( group );
		if( firstIndex < 0 )
			return;

		int oldRowCount = rows.size();

		rows.remove( firstIndex );

		// Bindings that follow a group belong to it, so consecutive binding rows after the removed
		// group row go too, stopping at the next group or the end.
		while( firstIndex < rows.size() && rows.get( firstIndex ) instanceof FormBinding )
			rows.remove( firstIndex );

		// The drop in row count is the number of rows removed; example: a group with two bindings
		// at row 4 removes 3 rows and reports rows 4 to 6.
		int lastIndex = firstIndex + (oldRowCount - rows.size()) - 1;

		fireTableRowsDeleted( firstIndex, lastIndex );
	}

	void updateGroup( FormBindingGroup group ) {
		int row = rows.indexOf( group );
		if( row >= 0 )
			fireTableRowsUpdated( row, row );
	}

	/**
	 * The index is the binding's position within its group and becomes a table row by adding the
	 * group's row plus one; a binding already present is ignored, and its group must already be in
	 * the rows.
	 */
	void insertBinding( FormBinding binding, int index ) {
		if( rows.contains( binding ) )
			return;

		FormBindingGroup group = binding.getBindingGroup();
		int groupIndex = rows.indexOf( group );
		assert groupIndex >= 0;

		index += groupIndex + 1;
		rows.add( index, binding );
		fireTableRowsInserted( index, index );
	}

	void removeBinding( FormBinding binding ) {
		int row = rows.indexOf( binding );
		if( row < 0 )
			return;

		rows.remove( row );
		fireTableRowsDeleted( row, row );
	}

	void updateBinding( FormBinding binding ) {
		int row = rows.indexOf( binding );
		if( row >= 0 )
			fireTableRowsUpdated( row, row );
	}

	@Override
	public String getColumnName( int columnIndex ) {
		switch( columnIndex ) {
			case COLUMN_NAME:    return BindingStrings.getString( 2 );
			case COLUMN_SOURCE:  return BindingStrings.getString( 3 );
			case COLUMN_OPTIONS: return BindingStrings.getString( 4 );
			default:             return null;
		}
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		// Group rows show only their name in the first column; any other row is cast to
		// FormBinding.
		FormObject object = rows.get( rowIndex );
		if( object instanceof FormBindingGroup ) {
			return (columnIndex == COLUMN_NAME)
				? ((FormBindingGroup) object).getName()
				: null;
		}

		FormBinding binding = (FormBinding) object;

		switch( columnIndex ) {
			case COLUMN_NAME:    return BindingUtils.getNameText( binding );
			case COLUMN_SOURCE:  return BindingUtils.getSourceText( binding );
			case COLUMN_OPTIONS: return createPropertiesText( binding );
			default:             return null;
		}
	}

	/**
	 * Builds the options cell: subbinding source paths in brackets first, then a short key:value
	 * entry for each property that is set, separated by commas, so a binding with only a converter
	 * and bindImmediately set shows just the C and BI entries.
	 */
	private FormNode createPropertiesText( FormBinding binding ) {
		FormNode text = new FormNode();

		FormBinding[] subBindings = (FormBinding[]) binding.getProperty( "subBindings" );
		if( subBindings != null ) {
			if( text.length() > 0 )
				text.append( ", " );

			text.append( '[' );
			for( int i = 0; i < subBindings.length; i++ ) {
				if( i > 0 )
					text.append( ',' );
				text.append( subBindings[i].getSourcePath() );
			}
			text.append( ']' );
		}

		appendProperty( text, "N", binding.getPropertyString( "name" ) );
		appendProperty( text, "C", binding.getProperty( "converter" ) );
		appendProperty( text, "V", binding.getProperty( "validator" ) );
		appendProperty( text, "SN", binding.getProperty( "sourceNullValue" ) );
		appendProperty( text, "SU", binding.getProperty( "sourceUnreadableValue" ) );
		appendProperty( text, "TN", binding.getProperty( "targetNullValue" ) );
		appendProperty( text, "BI", binding.getProperty( "bindImmediately" ) );

		return text;
	}

	/**
	 * Unset (null) properties add nothing, and the comma separator is inserted only after existing
	 * text so the first entry has none.
	 */
	private void appendProperty( FormNode text, String name, Object value ) {
		if( value == null )
			return;

		if( text.length() > 0 )
			text.append( ", " );

		text.append( name, Colors.KEY_COLOR );
		text.append( ':' );
		text.append( value );
	}

	/**
	 * Group rows have no copy text; binding rows copy the binding's description.
	 */
	String getCopyText( int row, int column ) {
		FormObject object = rows.get( row );
		if( object instanceof FormBindingGroup )
			return null;

		return BindingUtils.getDescription( (FormBinding) object );
	}
}
