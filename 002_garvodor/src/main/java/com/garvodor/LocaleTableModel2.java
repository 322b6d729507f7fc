/*
 * Table model whose column 0 lists resource bundle keys and whose other columns each show one
 * locale of the form's bundle. Columns are sorted, and each column is linked to the nearest
 * fallback locale that also has a column. Rows are either the union of keys from every locale,
 * sorted case-insensitively, or only the keys the form's messages use. Bundles are obtained from
 * LocaleRegistry with this model as owner, and dispose releases them. Locale columns are read
 * through localeColumns[col - 1] because column 0 holds keys.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

/**
 * Table model showing resource bundle keys and their values per locale.
 */
class LocaleTableModel2
	extends BaseTableModel
{
	// locale columns
	private final LocaleEntry[] localeColumns;

	// all and visible row keys
	private final String[] allKeys;
	/**
	 * Points either to the same array as allKeys or to a freshly sorted array of used keys.
	 */
	private String[] visibleKeys;

	// used keys (for "only show used keys" option)
	private final HashSet<String> usedKeys;

	//---- constructor ----

	LocaleTableModel2( FormFile3 formFile2, FormModel formModel ) {
		// The parameter is replaced by the main file, so all bundle lookups below use the main
		// file's bundle name.
		formFile2 = formFile2.getMainFile();

		String bundleName = formFile2.getBundleName();

		LocaleRegistry localeRegistry = LocaleRegistry.getInstance();
		Locale[] locales = localeRegistry.getLocales( formFile2, bundleName );

		// create columns
		localeColumns = new LocaleEntry[locales.length];
		for( int i = 0; i < locales.length; i++ )
			localeColumns[i] = new LocaleEntry( locales[i], localeRegistry.getBundle( formFile2, bundleName, locales[i], this ) );
		Arrays.sort( localeColumns );

		// link columns to their fallback
		linkFallbackLocales();

		// get keys
		HashSet<String> keys = new HashSet<>();
		for( Locale locale : locales ) {
			// The set removes keys present in several locales, so each key appears in exactly one
			// row.
			for( Iterator<?> i = localeRegistry.getBundle( formFile2, bundleName, locale, this ).getKeys(); i.hasNext(); )
				keys.add( (String) i.next() );
		}
		allKeys = keys.toArray( new String[keys.size()] );
		// Sorted case-insensitively here, while the used-keys view at setShowOnlyUsedKeys sorts
		// case-sensitively, so "B" precedes "a" only in that view.
		Arrays.sort( allKeys, String.CASE_INSENSITIVE_ORDER );
		visibleKeys = allKeys;

		// find used keys
		FormObjectMessage[] messageInfo = BundleNameValidator.findMessages( formModel.getRoot(), true );
		// Sized to the message count. Duplicate keys from several messages collapse into one
		// entry.
		usedKeys = new HashSet<>( messageInfo.length );
		for( FormObjectMessage mi : messageInfo )
			usedKeys.add( mi.message.getKey() );
	}

	void dispose() {
		LocaleRegistry.getInstance().release( this );
	}

	private void linkFallbackLocales() {
		HashMap<Locale, LocaleEntry> localeMap = new HashMap<>();
		for( LocaleEntry column : localeColumns )
			localeMap.put( column.getLocale(), column );

		for( LocaleEntry column : localeColumns ) {
			// Reset first so that a column without any fallback locale present ends with null.
			column.fallback = null;
			Locale locale = column.getLocale();

			// Walks successive results of getFallbackLocale and stops at the first locale that has
			// its own column, or when the chain returns null.
			while( (locale = BundleNameValidator.getFallbackLocale( locale )) != null ) {
				Object fallbackColumn = localeMap.get( locale );
				if( fallbackColumn != null ) {
					column.fallback = (LocaleEntry) fallbackColumn;
					break;
				}
			}
		}
	}

	@Override
	void setShowOnlyUsedKeys( boolean showOnlyUsed ) {
		if( showOnlyUsed ) {
			// Used keys come from the form's messages alone, so this view can show keys that no
			// bundle contains.
			visibleKeys = usedKeys.toArray( new String[usedKeys.size()] );
			Arrays.sort( visibleKeys );
		} else
			visibleKeys = allKeys;

		// Fires a full data change because both the row count and the row order change.
		fireTableDataChanged();
	}

	//---- locales ----

	@Override
	int compareLocales( Locale o1, Locale o2 ) {
		// Not supported by this model; any call throws IllegalStateException, as does
		// getLocaleIndex.
		throw new IllegalStateException();
	}

	@Override
	int getLocaleIndex( Locale locale ) {
		throw new IllegalStateException();
	}

	@Override
	Locale[] getLocales() {
		Locale[] locales = new Locale[localeColumns.length];
		for( int i = 0; i < localeColumns.length; i++ )
			locales[i] = localeColumns[i].getLocale();
		return locales;
	}

	@Override
	Locale getLocaleAt( int col ) {
		return localeColumns[col - 1].getLocale();
	}

	//---- TableModel ----

	@Override
	public int getColumnCount() {
		return 1 + localeColumns.length;
	}

	@Override
	public int getRowCount() {
		return visibleKeys.length;
	}

	@Override
	public String getColumnName( int col ) {
		return (col == 0)
			? ColumnNames.getName( 0 )
			: localeColumns[col - 1].displayName;
	}

	@Override
	public Object getValueAt( int row, int col ) {
		return (col == 0)
			? visibleKeys[row]
			: localeColumns[col - 1].getValue( visibleKeys[row] );
	}

	@Override
	public void setValueAt( Object value, int row, int col ) {
		if( col == 0 )
			return; // ignore

		// Skips the write and sends no event when the new value equals the current cell value,
		// using a null-tolerant comparison.
		if( StringUtils2.safeEquals( getValueAt( row, col ), value ) )
			return; // value not changed

		// The value must be a String, and only the edited row is reported as updated.
		localeColumns[col - 1].setValue( visibleKeys[row], (String) value );
		fireTableRowsUpdated( row, row );
	}

	@Override
	public boolean isCellEditable( int row, int col ) {
		return false;
	}

	//---- BaseTableModel ----

	@Override
	boolean isRowUsed( int rowIndex ) {
		// Tests membership in the form's used keys, so the answer does not depend on which key
		// view is active.
		return usedKeys.contains( visibleKeys[rowIndex] );
	}

	@Override
	Locale getLocaleAt( int row, int col ) {
		// Column 0 has no locale. For other columns the column entry reports which locale actually
		// supplies the key's value.
		return (col == 0) ? null : localeColumns[col - 1].getValueLocale( visibleKeys[row] );
	}

	@Override
	void refresh() {
		// nothing to do
	}
}
