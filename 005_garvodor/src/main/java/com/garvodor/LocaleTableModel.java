/*
 * Builds a table of a resource bundle's messages: column 0 holds keys and each further column one
 * locale, in the order the LocaleBundleNode array sorts to. The constructor loads one message node
 * per locale from LocalizationManager, links each node to its nearest parent locale present in the
 * bundle, and gathers the union of keys. Keys referenced by the form model drive setMissingOnly
 * and isKeyMissing. Every row index goes through visibleKeys, which switches between all keys and
 * form keys.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

/**
 * Table model for the strings of a resource bundle. Columns:
 * <ol>
 *   <li>message key
 *   <li>one for each locale
 * </ol>
 */
class LocaleTableModel
    extends BundleTableModelBase
{
	private final LocaleBundleNode[] locales;
	private final String[] allKeys;
	private String[] visibleKeys;
	/**
	 * Keys of the messages collected from the form model's root.
	 */
	private final HashSet<String> formKeys;

	LocaleTableModel( final FileEntry bean, FormModel formModel ) {
		FileEntry rootBean = bean.getRoot();
		String bundleName = bean.getBundleName();

		LocalizationManager manager = LocalizationManager.getInstance();

		// collect locales
		Locale[] bundleLocales = manager.getLocales( rootBean, bundleName );
		locales = new LocaleBundleNode[bundleLocales.length];
		for( int i = 0; i < bundleLocales.length; i++ )
			locales[i] = new LocaleBundleNode( bundleLocales[i], manager.getMessages( rootBean, bundleName, bundleLocales[i], this ) );
		// Sorts by LocaleBundleNode's natural order, which fixes the column order; column c maps
		// to locales[c - 1].
		Arrays.sort( locales );

		// link locales to parents
		linkLocaleParents();

		// collect keys from all locales
		HashSet<String> keys = new HashSet<String>();
		Locale[] localeArr = bundleLocales;
		int count = localeArr.length;
		for( int index = 0; index < count; ++index ) {
			Locale locale = localeArr[index];
			// Fetches each locale's messages again and adds their keys to the set, so a key
			// defined in several locales appears once.
			for( Iterator<?> i = manager.getMessages( rootBean, bundleName, locale, this ).getKeys(); i.hasNext(); )
				keys.add( (String) i.next() );
		}
		allKeys = keys.toArray( new String[keys.size()] );
		// Case-insensitive, so "abc" and "ABC" sort next to each other.
		Arrays.sort( allKeys, String.CASE_INSENSITIVE_ORDER );
		visibleKeys = allKeys;

		// collect form keys
		BindingMessage[] formMessages = MessageUtils.collectMessages( formModel.getRoot(), true );
		formKeys = new HashSet<String>( formMessages.length );
		for( BindingMessage fm : formMessages )
			formKeys.add( fm.message.getKey() );
	}

	void unregister() {
		LocalizationManager manager = LocalizationManager.getInstance();
		manager.removeListener( this );
	}

	/**
	 * For each node, follows repeated getParentLocale calls until a locale present in the bundle
	 * turns up. That node becomes the parent.
	 */
	private void linkLocaleParents() {
		HashMap<Locale, LocaleBundleNode> localeMap = new HashMap<Locale, LocaleBundleNode>();
		LocaleBundleNode[] nodes = locales;
		int count = nodes.length;
		for( int index = 0; index < count; ++index ) {
			LocaleBundleNode l = nodes[index];
			localeMap.put( l.getLocale(), l );
		}

		for( int i = 0; i < locales.length; i++ ) {
			// Reset first, so a node with no ancestor in the bundle ends with a null parent.
			locales[i].parent = null;

			Locale locale = locales[i].getLocale();
			while( (locale = BundleUtils.getParentLocale( locale )) != null ) {
				Object p = localeMap.get( locale );
				if( p != null ) {
					locales[i].parent = (LocaleBundleNode) p;
					break;
				}
			}
		}
	}

	@Override
    void setMissingOnly( boolean missingOnly ) {
		if( missingOnly ) {
			// Form keys can include keys defined in no locale. This sort is case-sensitive, unlike
			// the one applied to allKeys.
			visibleKeys = formKeys.toArray( new String[formKeys.size()] );
			Arrays.sort( visibleKeys );
		} else
			visibleKeys = allKeys;

		// The row count changes, so a full data-changed event is fired rather than a row update.
		fireTableDataChanged();
	}

	@Override
    int addLocale( Locale l, Locale copyFrom ) {
		// not supported
		throw new IllegalStateException();
	}

	@Override
    int removeLocale( Locale l ) {
		// not supported
		throw new IllegalStateException();
	}

	@Override
    Locale[] getLocales() {
		Locale[] localeArr = new Locale[locales.length];
		for( int i = 0; i < locales.length; i++ )
			localeArr[i] = locales[i].getLocale();
		return localeArr;
	}

	@Override
    Locale getLocaleAt( int column ) {
		// Subtracts one because column 0 is the key column.
		return locales[column - 1].getLocale();
	}

	public int getColumnCount() {
		return 1 + locales.length;
	}

	public int getRowCount() {
		return visibleKeys.length;
	}

	@Override
    public String getColumnName( int column ) {
		if( column == 0 )
			return Messages5.getMessage( Messages5.KEY_LABEL );

		return locales[column - 1].name;
	}

	public Object getValueAt( int rowIndex, int columnIndex ) {
		if( columnIndex == 0 )
			return visibleKeys[rowIndex];

		return locales[columnIndex - 1].getValue( visibleKeys[rowIndex] );
	}

	@Override
    public void setValueAt( Object value, int row, int column ) {
		// isCellEditable returns false, but a direct call to setValueAt still writes locale
		// columns through to the bundle node.
		if( column == 0 ) // key not editable
			return;

		Object oldValue = getValueAt( row, column );
		// An unchanged value skips both the write and the row-updated event.
		if( StringUtils.isEqual( oldValue, value ) )
			return;

		// changed
		locales[column - 1].setValue( visibleKeys[row], (String) value );
		fireTableRowsUpdated( row, row );
	}

	@Override
    public boolean isCellEditable( int rowIndex, int columnIndex ) {
		return false;
	}

	@Override
    boolean isKeyMissing( int row ) {
		// Returns true when the row's key is referenced by the form.
		return formKeys.contains( visibleKeys[row] );
	}

	@Override
    Locale getLocaleForCell( int row, int column ) {
		if( column == 0 )
			return null;

		String key = visibleKeys[row];
		// Delegated to the column's node, which has the parent link set by linkLocaleParents.
		Locale definingLocale = locales[column - 1].findDefiningLocale( key );
		return definingLocale;
	}

	/**
	 * Empty, because edits are written by the node's setValue as they happen.
	 */
	@Override
	void save() {
		// nothing to do because the bundle nodes save at once
	}
}
