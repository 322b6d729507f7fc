/*
 * Shows all locales of a properties bundle side by side without editing. Column 0 lists keys, and
 * each later column shows one sorted locale's text, resolved through its LocaleBundleEntry's
 * overrides, bundle and parent chain. Bundles come from BundleManager with this model as owner,
 * and notifyBundleChanged detaches that owner. Adding or removing a locale throws.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

class ReadOnlyBundleTableModel
	extends LocaleTableModel
{
	private final LocaleBundleEntry[] localeEntries;
	private final String[] allKeys;
	private String[] visibleKeys;
	private final HashSet<String> definedKeys;

	ReadOnlyBundleTableModel( FileEntry resourceFile, FormModel model ) {
		FileEntry dir = resourceFile.getParent();
		String base = resourceFile.getBaseName();

		// collect locales and create locale bundle entries
		BundleManager bundleManager = BundleManager.getInstance();
		// Finds the locales next to resourceFile that share its base name; each bundle is
		// registered with this model as owner, which notifyBundleChanged later releases.
		Locale[] l = bundleManager.findLocales( dir, base );
		localeEntries = new LocaleBundleEntry[l.length];
		for( int i = 0; i < l.length; i++ )
			localeEntries[i] = new LocaleBundleEntry( l[i], bundleManager.getBundleForOwner( dir, base, l[i], this ) );
		Arrays.sort( localeEntries );

		linkParents();

		// collect keys from all locales
		HashSet<String> keys = new HashSet<String>();
		// A set merges keys found in several locales, so each key gets one row; rows are sorted
		// case-insensitively.
		for( Locale locale : l ) {
			Iterator<String> i = bundleManager.getBundleForOwner( dir, base, locale, this ).getKeys();
			while( i.hasNext() )
				keys.add( i.next() );
		}
		allKeys = keys.toArray( new String[keys.size()] );
		Arrays.sort( allKeys, String.CASE_INSENSITIVE_ORDER );
		visibleKeys = allKeys;

		// collect defined keys
		BundleEntry[] defs = BundleUtils.findMessages( model.getRoot(), true );
		// definedKeys holds the keys of messages found in the form model; isKeyDefined checks rows
		// against it.
		definedKeys = new HashSet<String>( defs.length );
		for( BundleEntry def : defs )
			definedKeys.add( def.message.getKey() );
	}

	void notifyBundleChanged() {
		BundleManager.getInstance().detachOwner( this );
	}

	/**
	 * For each entry, this climbs BundleUtils.getParentLocale until it reaches a locale that has
	 * an entry here, and that entry becomes the parent; if none is found, the parent stays null.
	 * It must run after localeEntries is filled, since getString and getDefiningLocale follow
	 * these links.
	 */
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
		// true shows the form's keys in case-sensitive order, and false restores all bundle keys
		// in case-insensitive order; both fire a full data change.
		if( showAllKeys ) {
			visibleKeys = definedKeys.toArray( new String[definedKeys.size()] );
			Arrays.sort( visibleKeys );
		} else
			visibleKeys = allKeys;
		fireTableDataChanged();
	}

	@Override
	int addLocale( Locale l, Locale inheritLocale ) {
		throw new IllegalStateException();
	}

	@Override
	int removeLocale( Locale l ) {
		throw new IllegalStateException();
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
		// Column 0 holds keys, so model column n maps to localeEntries[n - 1].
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
		if( columnIndex == 0 )
			return visibleKeys[rowIndex];
		else
			return localeEntries[columnIndex - 1].getString( visibleKeys[rowIndex] );
	}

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
		return false;
	}

	@Override
	boolean isKeyDefined( int rowIndex ) {
		return definedKeys.contains( visibleKeys[rowIndex] );
	}

	@Override
	Locale getInheritedLocale( int rowIndex, int columnIndex ) {
		if( columnIndex == 0 )
			return null;
		// Returns null when the key is defined in this column's own locale. Otherwise it returns
		// the nearest ancestor locale that defines the key, or the topmost linked ancestor if none
		// does.
		return localeEntries[columnIndex - 1].getDefiningLocale( visibleKeys[rowIndex] );
	}

	@Override
	void commitChanges() {
		// overrides are not persisted
	}
}
