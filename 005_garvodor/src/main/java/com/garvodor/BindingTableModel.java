/*
 * Table model that shows one FormBinding per row, with a parallel array of check flags. Column 0
 * shows and edits the check flag, and the other columns read binding properties; only column 0 is
 * editable. setBindings and setValues both replace the rows and reset every flag to false, so the
 * add-columns dialog calls setAllSelected afterwards to pre-check the rows.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;

import java.util.Arrays;

class BindingTableModel
	extends ListTableModel
{
	/**
	 * The order must match the COLUMN_ constants below, because getColumnName indexes this array
	 * directly.
	 */
	private static final String[] columnNames = {
		BindingResources.getString( 3333 ),
		BindingResources.getString( 3334 ),
		BindingResources.getString( 3335 ),
		BindingResources.getString( 3336 ),
		BindingResources.getString( 3337 )
	};

	private static final int COLUMN_SELECTED = 0;
	private static final int COLUMN_SOURCE_PATH = 1;
	private static final int COLUMN_NAME = 2;
	private static final int COLUMN_CLASS = 3;
	private static final int COLUMN_EDITABLE = 4;

	/**
	 * One flag per row, flag i belonging to row i; replaced whenever the rows are replaced.
	 */
	boolean[] selected = new boolean[0];

	public FormBinding[] toBindingArray() {
		return (FormBinding[]) rows.toArray(new FormBinding[rows.size()]);
	}

	public void setBindings( FormBinding[] bindings ) {
		super.setValues( bindings );

		// A null array gives an empty flag array.
		selected = new boolean[(bindings != null) ? bindings.length : 0];
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName( int column ) {
		return columnNames[column];
	}

	@Override
	public Class<?> getColumnClass( int columnIndex ) {
		switch( columnIndex ) {
			case COLUMN_SELECTED:
			case COLUMN_EDITABLE:
				return Boolean.class;
			default:
				return super.getColumnClass( columnIndex );
		}
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		FormBinding binding = (FormBinding) getValueAtIndex( rowIndex );

		switch( columnIndex ) {
			case COLUMN_SELECTED:
				return selected[rowIndex];

			case COLUMN_SOURCE_PATH:
				return binding.getSourcePath();

			case COLUMN_NAME:
				// if name is a I18n bundle, then display it with an I18n overlay icon
				Object columnName = binding.getProperty( "columnName" );
				if( columnName instanceof I18nMessage ) {
					return new StyledText(
						((I18nMessage) columnName).getText(),
						IconLoader.loadIcon( "com/garvodor/designer/resources/i18n_ovr.png" ) );
				}
				// A plain string or any other value is returned unchanged.
				return columnName;

			case COLUMN_CLASS:
				return binding.getPropertyString( "columnClass" );

			case COLUMN_EDITABLE:
				// A binding without an "editable" property shows as editable.
				return binding.getPropertyBoolean( "editable", true );

			default:
		}
		return null;
	}

	@Override
	public void setValueAt( Object aValue, int rowIndex, int columnIndex ) {
		// Editing reaches this method only through column 0, so the value is stored as that row's
		// check flag.
		selected[rowIndex] = (Boolean) aValue;
		fireTableCellUpdated( rowIndex, columnIndex );
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		return (columnIndex == COLUMN_SELECTED);
	}

	void setAllSelected( boolean set ) {
		Arrays.fill( selected, set );
		// All flags change at once, so the whole table is reported as changed.
		fireTableDataChanged();
	}

	@Override
	public void setValues( Object[] rows ) {
		// Routed through setBindings so the flag array is resized along with the rows.
		setBindings( (FormBinding[]) rows );
	}

	@Override
	public Object[] getValues() {
		return toBindingArray();
	}
}
