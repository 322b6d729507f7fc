package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel that filters the string keys for the table in {@link KeyChooserDialog}.
 */
class BundleTableModel
	extends AbstractTableModel
{
	// column indeces
	private static final int KEY_COLUMN = 0;
	/**
	 * Column 1 shows the value from the base locale's bundle.
	 */
	private static final int LOCALE_COLUMN = 1;

	private final Locale baseLocale;
	private final LocalizedBundle[] bundles;

	private String[] keys;
	private String[] cachedValues;
	private Locale[] cachedLocales;

	private int[] filteredRows;

	BundleTableModel( I18nManager i18nSettings, Locale baseLocale ) {
		this.baseLocale = baseLocale;

		// get keys
		HashSet<String> keys = new HashSet<String>();
		ArrayList<LocalizedBundle> bundles = new ArrayList<LocalizedBundle>();
		// Walks from baseLocale up through its parent locales, so bundles[0] is always the base
		// locale's bundle and later entries are its ancestors.
		for( Locale locale = baseLocale; locale != null; locale = BundleUtils.getParentLocale( locale ) ) {
			LocalizedBundle b = i18nSettings.getBundle( (String) null, locale );
			bundles.add( b );

			for( Iterator i = b.getKeys(); i.hasNext(); )
				keys.add( (String) i.next() );
		}

		// copy bundles into array for faster access
		this.bundles = bundles.toArray( new LocalizedBundle[bundles.size()] );

		// copy keys into string array
		this.keys = keys.toArray( new String[keys.size()] );
		// Keys are sorted case-insensitively; indexOfKey, insertKey and removeKey use binary
		// search on this order. Keys that differ only in case may appear in either order.
		Arrays.sort( this.keys, String.CASE_INSENSITIVE_ORDER );

		// allocate cached arrays
		this.cachedValues = new String[this.keys.length];
		// Both caches stay index-parallel to keys; null means not looked up yet.
		this.cachedLocales = new Locale[this.keys.length];
	}

	/**
	 * Passing null for both nameSubstring and keyPrefix clears the filter so every key is shown.
	 * Otherwise filteredRows holds model indices in ascending order.
	 */
	void filter( String nameSubstring, boolean nameSubstringInKeys, boolean nameSubstringInValues, boolean nameSubstringCase, String keyPrefix ) {
		if( nameSubstring == null && keyPrefix == null )
			filteredRows = null;
		else {
			// build string matcher for name substring
			WildcardMatcher nameMatcher = null;
			if( nameSubstring != null )
				nameMatcher = new WildcardMatcher( "*" + nameSubstring + "*", !nameSubstringCase, false );

			IntList filteredRows = new IntList( keys.length / 5 );
			for( int i = 0; i < keys.length; i++ ) {
				// filter keys starting with given prefix
				if( keyPrefix == null || keys[i].startsWith( keyPrefix ) ) {
					if( nameMatcher != null ) {
						// filter keys matching name substring
						if( (nameSubstringInKeys && nameMatcher.matches( keys[i] )) ||
							(nameSubstringInValues && nameMatcher.matches( getDisplayValue( i ) )) )
						{
							filteredRows.add( i );
						}
					} else
						filteredRows.add( i );
				}
			}

			// create filtered rows array
			this.filteredRows = filteredRows.toArray();
		}

		fireTableDataChanged();
	}

	/**
	 * Returns a view row: the position in filteredRows when filtered, else the model index; -1 if
	 * not shown.
	 */
	int indexOfKey( String key ) {
		if( filteredRows != null ) {
			// linear search
			for( int i =0 ; i < filteredRows.length; i++ ) {
				if( key.equals( keys[filteredRows[i]] ) )
					return i;
			}
		} else {
			// binary search is much faster for large tables
			int i = Arrays.binarySearch( keys, key, String.CASE_INSENSITIVE_ORDER );
			// The case-insensitive search may land on a key that differs only in case, so an exact
			// match is checked first.
			if( i >= 0 ) {
				// check whether there is more than one key with same name but different case
				if( key.equals( keys[i] ) )
					return i;

				// if there is, then use linear search from beginning
				// to return the first matching key
				for( i =0 ; i < keys.length; i++ ) {
					if( key.equals( keys[i] ) )
						return i;
				}
			}
		}

		return -1;
	}

	void insertKey( String key ) {
		// A key equal ignoring case counts as existing, so a key differing only in case from an
		// existing one is not added.
		int index = Arrays.binarySearch( keys, key, String.CASE_INSENSITIVE_ORDER );
		if( index >= 0 )
			return; // key already exists

		// calculate insert index
		index = -index - 1;

		// insert key
		keys = StringUtils.insert( keys, index, key );
		// Caches shift with keys so all three arrays stay aligned.
		cachedValues = StringUtils.insert( cachedValues, index, null );
		cachedLocales = StringUtils.insert( cachedLocales, index, null );

		// insert key in filters rows
		// (not sorted correctly - but who cares)
		// (necessary to know row index when called fireTableRowsInserted())
		if( filteredRows != null ) {
			// shift row indices of keys behind inserted key
			for( int i = 0; i < filteredRows.length; i++ ) {
				// Uses >= because the key formerly at index now sits at index + 1.
				if( filteredRows[i] >= index )
					filteredRows[i]++;
			}

			// The new key is appended as the last view row whatever its sort position, and stays
			// there until the next filter call.
			int row = filteredRows.length;
			int[] n = new int[filteredRows.length + 1];
			System.arraycopy( filteredRows, 0, n, 0, filteredRows.length );
			n[row] = index;
			filteredRows = n;
			fireTableRowsInserted( row, row );
		} else
			fireTableRowsInserted( index, index );
	}

	void removeKey( String key ) {
		// Matching is case-insensitive, like insertKey.
		int index = Arrays.binarySearch( keys, key, String.CASE_INSENSITIVE_ORDER );
		if( index < 0 )
			return; // key does not exist

		// remove key
		keys = StringUtils.removeAt( keys, index );
		cachedValues = StringUtils.removeAt( cachedValues, index );
		cachedLocales = StringUtils.removeAt( cachedLocales, index );

		// remove key also from filtered rows
		if( filteredRows != null ) {
			// shift row indices of keys behind removed key
			for( int i = 0; i < filteredRows.length; i++ ) {
				// Uses > so the removed index itself is still found by the next loop.
				if( filteredRows[i] > index )
					filteredRows[i]--;
			}

			// If the removed key was filtered out, no row event is fired.
			for( int i = 0; i < filteredRows.length; i++ ) {
				if( filteredRows[i] == index ) {
					// remove row index from filteredRows
					int[] n = new int[filteredRows.length - 1];
					System.arraycopy( filteredRows, 0, n, 0, i );
					System.arraycopy( filteredRows, i + 1 , n, i, filteredRows.length - i - 1 );
					filteredRows = n;
					fireTableRowsDeleted( i, i );
					break;
				}
			}
		} else
			fireTableRowsDeleted( index, index );
	}

	//---- implementation of TableModel interface ---------------------------

	public String getColumnName( int column ) {
		switch( column ) {
			case KEY_COLUMN:	return Messages5.getMessage( 1792 );
			case LOCALE_COLUMN:	return Messages5.getMessage( 1793 );
			default:			return null;
		}
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public int getRowCount() {
		return (filteredRows != null) ? filteredRows.length : keys.length;
	}

	public Object getValueAt( int rowIndex, int columnIndex ) {
		if( filteredRows != null )
			rowIndex = filteredRows[rowIndex];

		switch( columnIndex ) {
			case KEY_COLUMN:	return keys[rowIndex];
			case LOCALE_COLUMN:	return getDisplayValue( rowIndex );
			default:			return null;
		}
	}

	/**
	 * A null result is not cached, so missing values are looked up again on every call.
	 */
	private String getDisplayValue( int index ) {
		// use preferred locale for value
		if( cachedValues[index] == null )
			cachedValues[index] = bundles[0].lookup( keys[index], true );

		return cachedValues[index];
	}

	/**
	 * Returns the ancestor locale that supplies the value, or null when the base bundle defines
	 * it, no bundle defines it, or the column is not the value column.
	 */
	Locale getLocaleForCell( int rowIndex, int columnIndex ) {
		if( columnIndex != LOCALE_COLUMN )
			return null;

		if( filteredRows != null )
			rowIndex = filteredRows[rowIndex];

		// return null if string missing in all bundles
		if( cachedLocales[rowIndex] == null ) {
			String key = keys[rowIndex];
			for( LocalizedBundle b : bundles ) {
				if( b.lookup( key, false ) != null ) {
					cachedLocales[rowIndex] = b.getLocale();
					break;
				}
			}
		}

		// if string is from base bundle, return null
		return baseLocale.equals( cachedLocales[rowIndex] ) ? null : cachedLocales[rowIndex];
	}

	/**
	 * Converts the given view row index to a model row index.
	 */
	int toModelRow( int rowIndex ) {
		return (filteredRows != null) ? filteredRows[rowIndex] : rowIndex;
	}

	/**
	 * Converts the given model row index to a view row index.
	 *
	 * @return the view row index, or -1 if the model row is not visible
	 */
	int toViewRow( int rowIndex ) {
		if( filteredRows == null )
			return rowIndex;

		// The binary search relies on filteredRows being ascending, as filter builds it.
		int index = Arrays.binarySearch( filteredRows, rowIndex );
		return (index >= 0) ? index : -1;
	}
}
