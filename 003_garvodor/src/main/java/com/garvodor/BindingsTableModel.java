/*
 * Flattens the form root's binding groups into one list of rows, each group followed directly by
 * its bindings, and exposes that list as a three-column Swing table model. reload rebuilds the
 * list. The insert, remove and update methods patch it, find rows with indexOf (equals) and fire
 * matching row events. Group rows show only a name in the first column; binding rows show source,
 * target, a property summary and a tooltip.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * The table model that contains all binding groups and their bindings.
 */
class BindingsTableModel
	extends AbstractTableModel
{
	private static final int SOURCE_COLUMN = 0;
	private static final int TARGET_COLUMN = 1;
	private static final int PROPERTIES_COLUMN = 2;
	private static final int COLUMN_COUNT = 3;

	/**
	 * Invariant: each binding row sits after its own group's row and before the next group row;
	 * insertGroup, removeGroup and insertBinding rely on this layout.
	 */
	private final ArrayList<FormObject> rows = new ArrayList<>();

	BindingsTableModel( FormModel model ) {
		if( model != null && model.getRoot() != null )
			reload( model.getRoot() );
	}

	void reload( FormRoot root ) {
		rows.clear();

		for( FormBindingGroup group : root.getBindingGroups() ) {
			rows.add( group );

			for( FormBinding binding : group.getBindings() )
				rows.add( binding );
		}

		fireTableDataChanged();
	}

	FormBindingGroup getGroupAt( int rowIndex ) {
		FormObject fo = rows.get( rowIndex );
		return fo instanceof FormBindingGroup ? (FormBindingGroup) fo : null;
	}

	FormBinding getBindingAt( int rowIndex ) {
		FormObject fo = rows.get( rowIndex );
		return fo instanceof FormBinding ? (FormBinding) fo : null;
	}

	FormObject getObjectAt( int rowIndex ) {
		return rows.get( rowIndex );
	}

	FormObject[] getObjects( int[] rowIndices ) {
		FormObject[] objs = new FormObject[rowIndices.length];
		for( int i = 0; i < rowIndices.length; i++ )
			objs[i] = rows.get( rowIndices[i] );
		return objs;
	}

	int indexOfObject( FormObject obj ) {
		return rows.indexOf( obj );
	}

	/**
	 * index counts groups, not rows. Example: for rows G0,b,b,G1,b and index 1, the scan stops at
	 * G1, so insertAt is 3 and the new group goes right before G1. An index past the last group
	 * appends at the end; 0 or less inserts at the top.
	 */
	void insertGroup( FormBindingGroup group, int index ) {
		// find insert position
		int insertAt = 0;
		if( index > 0 ) {
			int count = 0;
			for( FormObject obj : rows ) {
				if( obj instanceof FormBindingGroup ) {
					if( ++count > index )
						break;
				}
				insertAt++;
			}
		}

		int startRow = insertAt;
		rows.add( insertAt++, group );
		for( FormBinding binding : group.getBindings() )
			rows.add( insertAt++, binding );
		// One event covers the group row and all its bindings, for example rows 3 to 5 for a group
		// with two bindings.
		fireTableRowsInserted( startRow, insertAt - 1 );
	}

	/**
	 * Removes the group row and then the consecutive binding rows after it, stopping at the next
	 * group row or the end of the list.
	 */
	void removeGroup( FormBindingGroup group ) {
		int index = rows.indexOf( group );
		if( index < 0 )
			return;

		int oldSize = rows.size();
		rows.remove( index );
		while( index < rows.size() ) {
			if( !(rows.get( index ) instanceof FormBinding) )
				break;
			rows.remove( index );
		}
		// Example: a group with two bindings shrinks the list by 3, so rows index to index+2 are
		// reported deleted.
		int rowCount = oldSize - rows.size();
		fireTableRowsDeleted( index, index + rowCount - 1 );
	}

	void updateGroup( FormBindingGroup group ) {
		int index = rows.indexOf( group );
		if( index >= 0 )
			fireTableRowsUpdated( index, index );
	}

	/**
	 * index is the binding's position inside its group. Example: a group at row 3 with index 0
	 * puts the binding at row 4, directly under the group. The group row must already be present,
	 * which the assert checks only when assertions are enabled.
	 */
	void insertBinding( FormBinding binding, int index ) {
		// ignore if binding is already in table
		if( rows.contains( binding ) )
			return;

		// find BindingGroup to which binding belongs
		FormBindingGroup group = binding.getBindingGroup();
		int groupIndex = rows.indexOf( group );
		assert groupIndex >= 0;

		// add
		int insertAt = groupIndex + 1 + index;
		rows.add( insertAt, binding );
		fireTableRowsInserted( insertAt, insertAt );
	}

	void removeBinding( FormBinding binding ) {
		int index = rows.indexOf( binding );
		if( index < 0 )
			return;

		rows.remove( index );
		fireTableRowsDeleted( index, index );
	}

	void updateBinding( FormBinding binding ) {
		int index = rows.indexOf( binding );
		if( index >= 0 )
			fireTableRowsUpdated( index, index );
	}

	@Override
	public String getColumnName( int columnIndex ) {
		switch( columnIndex ) {
			case SOURCE_COLUMN:
				return BindingStrings.getString( 2 );

			case TARGET_COLUMN:
				return BindingStrings.getString( 3 );

			case PROPERTIES_COLUMN:
				return BindingStrings.getString( 4 );
		}
		return null;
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
		FormObject fo = rows.get( rowIndex );
		if( fo instanceof FormBindingGroup ) {
			// show group name in column 0
			return columnIndex == SOURCE_COLUMN
				? ((FormBindingGroup)fo).getName()
				: null;
		}

		// Any row that is not a group is treated as a binding.
		FormBinding binding = (FormBinding) fo;
		switch( columnIndex ) {
			case SOURCE_COLUMN:
				return BindingUtils.getSourceText( binding );

			case TARGET_COLUMN:
				return BindingUtils.getTargetText( binding );

			case PROPERTIES_COLUMN:
				return describeBinding( binding );
		}

		return null;
	}

	/**
	 * Builds the third column: the sub-bindings' source paths in brackets, then key:value pairs
	 * for each non-null property. Example: two sub-bindings a and b plus a converter give "[a,b],
	 * C:" followed by the converter value.
	 */
	private BindingExpression describeBinding( FormBinding binding ) {
		BindingExpression text = new BindingExpression();

		// show sub-bindings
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

		// show properties
		appendField( text, "N", binding.getPropertyString( "name" ) );
		appendField( text, "C", binding.getProperty( "converter" ) );
		appendField( text, "V", binding.getProperty( "validator" ) );
		appendField( text, "SN", binding.getProperty( "sourceNullValue" ) );
		appendField( text, "SU", binding.getProperty( "sourceUnreadableValue" ) );
		appendField( text, "TN", binding.getProperty( "targetNullValue" ) );
		appendField( text, "BI", binding.getProperty( "bindImmediately" ) );

		return text;
	}

	private void appendField(BindingExpression text, String key, Object value) {
		if( value == null )
			return;

		if( text.length() > 0 )
			text.append( ", " );
		text.append( key, TextStyle.KEY );
		text.append( ':' );
		text.append( value );
	}

	/**
	 * Group rows have no tooltip; binding rows show the binding's description.
	 */
	String getToolTipText( int row, int column ) {
		FormObject fo = rows.get( row );
		return (fo instanceof FormBindingGroup)
			? null
			: BindingUtils.getDescription( (FormBinding) fo );
	}
}
