/*
 * Backs an editable table over an I18nManager's bundles. Column 0 lists keys and each later column
 * one locale in sorted LocaleBundleEntry order, with cell edits kept as that entry's overrides.
 * Adding or removing a locale changes the columns at once but only queues the change;
 * commitChanges later pushes additions, deletions and overrides into bundleSet. Every change to
 * localeEntries is followed by linkParents, since inherited values and getInheritedLocale follow
 * the parent links.
 */
package com.garvodor;

import com.garvodor.model.FormMessageArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("unchecked") // For Java Generics
class ResourceBundleTableModel
	extends LocaleTableModel
{
	private final I18nManager bundleSet;

	private LocaleBundleEntry[] localeEntries;
	private final String[] allKeys;
	private String[] visibleKeys;
	private final HashSet<String> definedKeys;

	private final String keyPrefix;
	private String displayPrefix;

	/**
	 * addedLocales and addedParents are parallel lists: entry i of addedParents is the locale that
	 * the i-th added locale inherits from, possibly null. They are created together and must
	 * always be changed together.
	 */
	private ArrayList<Locale> addedLocales;
	private ArrayList<Locale> addedParents;
	/**
	 * Holds locales removed since the last commit that have not yet been deleted from bundleSet.
	 */
	private ArrayList<Locale> removedLocales;

	ResourceBundleTableModel( I18nManager bundleSet ) {
		this.bundleSet = bundleSet;
		keyPrefix = bundleSet.getKeyPrefix();

		// collect locales and create locale bundle entries
		Locale[] l = bundleSet.getLocales();
		localeEntries = new LocaleBundleEntry[l.length];
		for( int i = 0; i < l.length; i++ )
			localeEntries[i] = new LocaleBundleEntry( l[i], bundleSet.getBundle( null, l[i] ) );
		Arrays.sort( localeEntries );

		linkParents();

		// collect keys from all locales
		HashSet<String> keys = new HashSet<String>();
		for( Locale locale : l ) {
			Iterator<String> i = bundleSet.getBundle( null, locale ).getKeys();
			while( i.hasNext() )
				keys.add( i.next() );
		}
		allKeys = keys.toArray( new String[keys.size()] );
		Arrays.sort( allKeys, String.CASE_INSENSITIVE_ORDER );
		visibleKeys = allKeys;

		// collect defined keys
		BundleEntry[] defs = BundleUtils.findMessages( bundleSet.getModel().getRoot(), true );
		definedKeys = new HashSet<String>( defs.length );
		// A FormMessageArray stands for several keys, one per element built by buildKey, and each
		// of them is marked as defined.
		for( BundleEntry def : defs ) {
			if( def.message instanceof FormMessageArray ) {
				FormMessageArray bundleArray = (FormMessageArray) def.message;
				int n = bundleArray.getLength();
				for( int j = 0; j < n; j++ )
					definedKeys.add( bundleArray.buildKey( j ) );
			} else
				definedKeys.add( def.message.getKey() );
		}
	}

	private void linkParents() {
		// create lookup table
		HashMap<Locale, LocaleBundleEntry> localeMap = new HashMap<Locale, LocaleBundleEntry>();
		for( LocaleBundleEntry entry : localeEntries )
			localeMap.put( entry.getLocale(), entry );

		// link parents
		for( LocaleBundleEntry entry : localeEntries ) {
			entry.parent = null;
			Locale locale = entry.getLocale();
			while( (locale = BundleUtils.getParentLocale(locale)) != null ) {
				LocaleBundleEntry parent = localeMap.get( locale );
				if( parent != null ) {
					entry.parent = parent;
					break;
				}
			}
		}
	}

	@Override
	void setShowAllKeys( boolean showAllKeys ) {
		if( showAllKeys ) {
			visibleKeys = definedKeys.toArray( new String[definedKeys.size()] );
			Arrays.sort( visibleKeys );
		} else
			visibleKeys = allKeys;
		fireTableDataChanged();
	}

	void setDisplayPrefix( String displayPrefix ) {
		this.displayPrefix = displayPrefix;
		fireTableDataChanged();
	}

	@Override
	int addLocale( Locale l, Locale inheritLocale ) {
		// Adding back a locale that was removed earlier cancels its queued deletion.
		if( removedLocales != null )
			removedLocales.remove( l );

		if( addedLocales == null ) {
			addedLocales = new ArrayList<Locale>();
			addedParents = new ArrayList<Locale>();
		}
		addedLocales.add( l );
		addedParents.add( inheritLocale );

		// add locale to bundle entries
		LocalizedBundle bundle = null;
		// The entry gets bundleSet's bundle only when that locale already exists there; otherwise
		// it starts with no bundle.
		if( bundleSet.hasLocale( l ) )
			bundle = bundleSet.getBundle( null, l );
		LocaleBundleEntry entry = new LocaleBundleEntry( l, bundle );
		// binarySearch returns -(insertion point) - 1 when the entry is absent, so -3 becomes
		// position 2.
		int pos = Arrays.binarySearch( localeEntries, entry );
		if( pos < 0 )
			pos = -pos - 1;
		// The new column shares the source entry's bundle but gets its own copy of the pending
		// overrides, so later edits in one column do not change the other's map.
		if( inheritLocale != null ) {
			for( LocaleBundleEntry b : localeEntries ) {
				if( inheritLocale.equals( b.getLocale() ) ) {
					entry.bundle = b.bundle;
					if( b.overrides != null )
						entry.overrides = new HashMap<String, String>( b.overrides );
					break;
				}
			}
		}
		ArrayList<LocaleBundleEntry> array = new ArrayList<LocaleBundleEntry>( Arrays.asList( localeEntries ) );
		array.add( pos, entry );
		localeEntries = array.toArray( new LocaleBundleEntry[array.size()] );
		// Relinking is needed because the new entry can become the parent of entries already
		// present.
		linkParents();

		// Adding 1 turns the array position into the model column, past the key column.
		return pos + 1;
	}

	@Override
	int removeLocale( Locale l ) {
		boolean removed = false;
		// A locale added since the last commit is simply dropped from both parallel lists at the
		// same index; any other locale is queued for deletion.
		if( addedLocales != null ) {
			int index = addedLocales.indexOf( l );
			if( index >= 0 ) {
				addedLocales.remove( index );
				addedParents.remove( index );
				removed = true;
			}
		}
		if( !removed ) {
			if( removedLocales == null )
				removedLocales = new ArrayList<Locale>();
			removedLocales.add( l );
		}

		// Returns -1 when no column has the locale, after the queues have already been updated.
		int index = indexOfLocale( l );
		if( index < 0 )
			return -1;

		ArrayList<LocaleBundleEntry> array = new ArrayList<LocaleBundleEntry>( Arrays.asList( localeEntries ) );
		array.remove( index );
		localeEntries = array.toArray( new LocaleBundleEntry[array.size()] );
		linkParents();

		return index + 1;
	}

	private int indexOfLocale( Locale l ) {
		for( int i = 0; i < localeEntries.length; i++ ) {
			if( l.equals( localeEntries[i].getLocale() ) )
				return i;
		}
		return -1;
	}

	@Override
	Locale[] getLocales() {
		Locale[] l = new Locale[localeEntries.length];
		for( int i = 0; i < localeEntries.length; i++ )
			l[i] = localeEntries[i].getLocale();
		return l;
	}

	@Override
	Locale getLocale( int columnIndex ) {
		return localeEntries[columnIndex - 1].getLocale();
	}

	@Override
	public int getColumnCount() {
		return 1 + localeEntries.length;
	}

	@Override
	public int getRowCount() {
		return visibleKeys.length;
	}

	@Override
	public String getColumnName( int columnIndex ) {
		if( columnIndex == 0 )
			return BundleMessages.getText( 0 );
		else
			return localeEntries[columnIndex - 1].label;
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		if( columnIndex == 0 ) {
			String key = visibleKeys[rowIndex];
			if( displayPrefix == null )
				return key;
			// With keyPrefix "Form1." and displayPrefix "~", key "Form1.title" shows as "~title",
			// while "other.key" is shown unchanged.
			if( keyPrefix != null && key.startsWith( keyPrefix ) )
				return displayPrefix + key.substring( keyPrefix.length() );
			return key;
		} else
			return localeEntries[columnIndex - 1].getString( visibleKeys[rowIndex] );
	}

	/**
	 * Comparing against the resolved value means that entering text the cell already shows,
	 * inherited text included, creates no override. setOverride stores an empty string as null.
	 */
	@Override
	public void setValueAt( Object aValue, int rowIndex, int columnIndex ) {
		if( columnIndex == 0 )
			return; // key is not editable

		// do not create override for non-modified text
		if( StringUtils.isEqual( getValueAt( rowIndex, columnIndex ), aValue ) )
			return;

		localeEntries[columnIndex - 1].setOverride( visibleKeys[rowIndex], (String) aValue );
		fireTableRowsUpdated( rowIndex, rowIndex );
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		return columnIndex != 0;
	}

	@Override
	boolean isKeyDefined( int rowIndex ) {
		return definedKeys.contains( visibleKeys[rowIndex] );
	}

	@Override
	Locale getInheritedLocale( int rowIndex, int columnIndex ) {
		if( columnIndex == 0 )
			return null;
		return localeEntries[columnIndex - 1].getDefiningLocale( visibleKeys[rowIndex] );
	}

	/**
	 * Additions run before deletions, and both run before overrides are written. The hasLocale
	 * checks skip locales that already exist or are already gone, and overrides of locales absent
	 * from bundleSet are skipped. Clearing each applied entry's overrides stops a second commit
	 * from writing them again.
	 */
	@Override
	void commitChanges() {
		// add new locales
		if( addedLocales != null ) {
			for( int i = 0; i < addedLocales.size(); i++ ) {
				Locale locale = addedLocales.get( i );
				Locale inheritFrom = addedParents.get( i );
				if( !bundleSet.hasLocale( locale ) )
					bundleSet.addLocaleFrom( locale, inheritFrom, true );
			}

			addedLocales = null;
		}

		// remove deleted locales
		if( removedLocales != null ) {
			for( Locale locale : removedLocales ) {
				if( bundleSet.hasLocale( locale ) )
					bundleSet.deleteLocale( locale, true );
			}

			removedLocales = null;
		}

		// apply changed locales
		for( LocaleBundleEntry be : localeEntries ) {
			HashMap<String, String> overrides = be.overrides;
			if( overrides == null )
				continue;

			Locale locale = be.getLocale();
			if( !bundleSet.hasLocale( locale ) )
				continue; // locale was removed

			LocalizedBundle bundle = bundleSet.getBundle( null, locale );
			for( Map.Entry<String, String> entry : overrides.entrySet() ) {
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				// Null values, which mark removed keys, are passed to setBundleValue as they are.
				bundleSet.setBundleValue( bundle, key, value );
			}

			// clear overrides
			be.overrides = null;
		}
	}
}
