/*
 * Table model listing form strings that can be externalized, one row per FormObjectMessage, with a
 * checkbox column that starts with every row selected. In layout mode, rows come from
 * collectEntries and values are read from the form object's properties. Otherwise, rows come from
 * collectAllEntries and values are resolved from the bundle for the chosen locale. setKeyPrefix
 * and setLocale refresh the whole table, and applyChanges writes the selected rows through the
 * I18nManager.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;

import java.util.Arrays;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

class ExternalizeStringsTableModel
	extends AbstractTableModel
{
	private static final int COL_SELECTED = 0;
	private static final int COL_NAME = 1;
	private static final int COL_DETAIL = 2;
	private static final int COL_VALUE = 3;
	private static final int COL_KEY = 4;

	private final boolean layoutMode;
	private final I18nManager designer;
	private String keyPrefix = "";
	private Locale locale;
	private FormObjectMessage[] rows;

	/**
	 * Parallel to rows by index. It is the only editable state: setValueAt toggles it and
	 * applyChanges reads it.
	 */
	final boolean[] selected;

	ExternalizeStringsTableModel( boolean layoutMode, DesignContext designer, String keyPrefix, Locale locale ) {
		this.layoutMode = layoutMode;
		this.designer = designer.getI18nManager();
		this.keyPrefix = keyPrefix;
		this.locale = locale;

		// In layout mode, keys are later derived from keyPrefix. Otherwise, each row already
		// carries a message with its own key.
		if( layoutMode)
			rows = BundleNameValidator.collectEntries( this.designer.getModel().getRoot(), "", designer.getDesignerContext(), designer.getResources() );
		else
			rows = BundleNameValidator.collectAllEntries( this.designer.getModel().getRoot(), true );

		// sort entries
		Arrays.sort( rows, (fom1,fom2) -> {
			// Rows sort by the form object's display name ignoring case, then by message name, so
			// the entries of one object stay together.
			int c = BundleNameValidator.displayNameOf( fom1.formObject ).compareToIgnoreCase( BundleNameValidator.displayNameOf( fom2.formObject ) );
			if( c != 0 )
				return c;
			return fom1.messageName.compareToIgnoreCase( fom2.messageName );
		} );

		// Created after sorting, so selected[i] belongs to sorted row i.
		selected = new boolean[rows.length];
		Arrays.fill( selected, true );
	}

	void setKeyPrefix( String keyPrefix ) {
		this.keyPrefix = keyPrefix;
		fireTableDataChanged();
	}

	void setLocale( Locale locale ) {
		this.locale = locale;
		fireTableDataChanged();
	}

	@Override
	public String getColumnName( int column ) {
		switch( column ) {
			case COL_SELECTED: return null;
			// Titles come from ColumnNames by numeric id; the checkbox column has no title.
			case COL_NAME: return ColumnNames.getColumnTitle( 1024 );
			case COL_DETAIL: return ColumnNames.getColumnTitle( 1025 );
			case COL_VALUE: return ColumnNames.getColumnTitle( 1026 );
			case COL_KEY: return ColumnNames.getColumnTitle( 1027 );
			default: return null;
		}
	}

	@Override
	public Class<?> getColumnClass( int column ) {
		// Reporting Boolean makes a JTable render and edit the first column as a checkbox.
		return (column == COL_SELECTED) ? Boolean.class : String.class;
	}

	@Override
	public int getColumnCount() {
		return 5;
	}

	@Override
	public int getRowCount() {
		return rows.length;
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		FormObjectMessage fom = rows[rowIndex];
		switch( columnIndex ) {
			case COL_SELECTED: return selected[rowIndex];
			case COL_NAME: return fom.formObject;
			case COL_DETAIL: {
				String messageName = fom.messageName;
				// A negative arrayLength marks a single value. For an array, the length is
				// appended, e.g. "items" with length 3 becomes "items[3]".
				if( fom.arrayLength >= 0 )
					messageName += "[" + fom.arrayLength + "]";

				// When available, the detail adds the layout's unqualified class name for
				// constraints, or the source path for bindings.
				if( fom.formObject instanceof FormLayoutConstraints ) {
					FormLayoutConstraints lc = (FormLayoutConstraints) fom.formObject;
					FormLayoutManager layout = lc.getLayout();
					if( layout != null && layout.getLayoutClass() != null )
						return StringUtils2.appendDetail( messageName, StringUtils2.unqualifiedClassName( layout.getLayoutClass() ) );
				} else if( fom.formObject instanceof FormBinding ) {
					String manualValue = ((FormBinding)fom.formObject).getSourcePath();
					if( manualValue != null )
						return StringUtils2.appendDetail( messageName, manualValue );
				}
				return messageName;
			}
			case COL_VALUE:
				if( layoutMode ) {
					Object value = fom.formObject.getProperty( fom.messageName );

					// A single value is validated directly; an array value is formatted first and
					// then turned into one display string.
					if( fom.arrayLength < 0 )
						return BundleNameValidator.validateValue( fom.messageName, value );

					return BundleNameValidator.toDisplayValue(
						BundleNameValidator.formatProperty( fom.messageName, value ) );
				}

				// Outside layout mode, the value is the bundle text for the current locale. A
				// missing message is shown as an error value rather than thrown.
				try {
					if( fom.message instanceof FormMessage )
						return designer.resolveMessage( (FormMessage) fom.message, locale );

					if( fom.message instanceof FormMessageArray ) {
						FormMessageArray messages = (FormMessageArray) fom.message;
						String[] values = new String[messages.getLength()];
						for( int i = 0; i < values.length; i++ )
							values[i] = designer.resolveMessage( messages.getMessage( i ), locale );
						return BundleNameValidator.toDisplayValue( values );
					}
				} catch( MissingMessageException ex ) {
					return BundleNameValidator.toErrorValue( ex.getMessage() );
				}
				// Reached for a message of any other type.
				return null;

			case COL_KEY: {
				String key;
				// Layout-mode keys are recomputed from the current prefix on each call, so a
				// changed prefix shows up in this column after the table refreshes.
				if( layoutMode )
					key = BundleNameValidator.resolveKey( keyPrefix, fom.key, designer.getResources() );
				else
					key = fom.message.getKey();

				// For arrays, a range suffix is added, e.g. key "list" with length 3 becomes
				// "list.[1...3]".
				if( fom.arrayLength >= 0 )
					key += ".[1..." + fom.arrayLength + "]";

				return key;
			}
			default:
				return null;
		}
	}

	@Override
	public void setValueAt( Object aValue, int rowIndex, int columnIndex ) {
		// isCellEditable limits editing to the checkbox column, so the table passes a Boolean
		// here.
		selected[rowIndex] = (Boolean) aValue;
		fireTableCellUpdated( rowIndex, columnIndex );
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		return (columnIndex == COL_SELECTED);
	}

	void applyChanges() {
		// Both bundles are opened once, with a null name and the current locale, and are shared by
		// all selected rows.
		BundleHandle handle = designer.openBundle( (String) null, locale );
		BundleHandle templateHandle = designer.openTemplateBundle( (String) null, locale );
		UniqueKeyGenerator keyGenerator = layoutMode ? designer.createKeyGenerator() : null;

		// Unselected rows are skipped. In layout mode, each row's key field is overwritten with
		// the prefix-resolved key and then passed through makeUniqueKey with one generator shared
		// across all rows.
		for( int i = 0; i < rows.length; i++ ) {
			if( !selected[i] )
				continue;

			FormObjectMessage fom = rows[i];
			if( layoutMode ) {
				fom.key = BundleNameValidator.resolveKey( keyPrefix, fom.key, designer.getResources() );
				fom.key = BundleNameValidator.makeUniqueKey( fom.key, keyGenerator );
				BundleNameValidator.applyResolved( fom, designer, handle, templateHandle, "TODO" );
			} else
				BundleNameValidator.applySimple( fom, designer, handle );
		}
	}
}
