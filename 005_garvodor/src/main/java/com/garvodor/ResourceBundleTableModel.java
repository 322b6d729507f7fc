/*
 * Presents an I18nSettings as one editable table: column 0 shows keys and column n shows values of
 * the n-th sorted LocaleBundleNode. Each node links to its nearest existing parent, so a missing
 * value falls back through that chain. Rows are the case-insensitively sorted union of all bundle
 * keys, or only the keys bound in the form. Cell edits, locale additions and removals stay local,
 * in node overrides and queued lists, until save() applies the queued locale changes to the
 * settings and then writes each node's overrides into its bundle.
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

/**
 * TableModel that displays strings in one table where columns are locales.
 */
class ResourceBundleTableModel
	extends BundleTableModelBase
{
	private final I18nSettings bundleSet;
	private LocaleBundleNode[] localeNodes;
	private final String[] allKeys;
	/**
	 * Either allKeys or a sorted copy of formKeys; every row index in this class refers to this
	 * array.
	 */
	private String[] visibleKeys;
	/**
	 * Keys bound in the form, with one key per element for message arrays.
	 */
	private final HashSet<String> formKeys;
	private final String keyPrefix;
	/**
	 * When set, getValueAt shows keys starting with keyPrefix with that part replaced by this
	 * value; the stored keys stay unchanged.
	 */
	private String replacementPrefix;
	/**
	 * addedLocales and addedParentLocales are parallel lists: entry i of one belongs to entry i of
	 * the other.
	 */
	private ArrayList<Locale> addedLocales;
	private ArrayList<Locale> addedParentLocales;
	private ArrayList<Locale> removedLocales;

	ResourceBundleTableModel( I18nSettings bundleSet ) {
		this.bundleSet = bundleSet;
		this.keyPrefix = bundleSet.getKeyPrefix();

		// create all locale nodes
		Locale[] locales = bundleSet.getLocales(); 
		localeNodes = new LocaleBundleNode[locales.length];
		for( int i = 0; i < locales.length; i++ )
			localeNodes[i] = new LocaleBundleNode( locales[i], bundleSet.getBundle( (String) null, locales[i] ) );
		// Sorted before linking, in the same ordering that addLocale binary-searches for its
		// insert position.
		Arrays.sort( localeNodes );

		// link parents
		linkParents();

		// get keys from all bundles
		HashSet<String> keys = new HashSet<String>();
		for( Locale locale : locales ) {
			LocaleBundle bundle = bundleSet.getBundle( (String) null, locale );
			for( Iterator i = bundle.getKeys(); i.hasNext(); )
				keys.add( (String) i.next() );
		}
		allKeys = keys.toArray( new String[keys.size()] );
		Arrays.sort( allKeys, String.CASE_INSENSITIVE_ORDER );
		visibleKeys = allKeys;

		// get keys from form
		BindingMessage[] bindings = MessageUtils.collectBindings( bundleSet.getTree().getRoot(), true );
		formKeys = new HashSet<String>( bindings.length );
		for( BindingMessage binding : bindings ) {
			// An array message contributes ma.buildKey(i) for every index from 0 to getLength()-1
			// instead of a single key.
			if( binding.m instanceof FormMessageArray ) {
				FormMessageArray ma = (FormMessageArray) binding.m;
				int length = ma.getLength();
				for( int i = 0; i < length; i++ )
					formKeys.add( ma.buildKey( i ) );
			} else
				formKeys.add( binding.m.getKey() );
		}
	}

	/**
	 * Links each locale node to the node of its nearest existing parent locale.
	 */
	private void linkParents() {
		// build map with all locales
		HashMap<Locale, LocaleBundleNode> localeMap = new HashMap<Locale, LocaleBundleNode>();
		for( LocaleBundleNode node : localeNodes )
			localeMap.put( node.getLocale(), node );

		// find parent for each locale
		for( int i = 0; i < localeNodes.length; i++ ) {
			// Reset first, so a node whose former parent was removed keeps no stale link.
			localeNodes[i].parent = null;

			Locale locale = localeNodes[i].getLocale();
			// Walks up BundleUtils.getParentLocale until some ancestor has a node, skipping
			// ancestors without one; a node with no such ancestor keeps a null parent.
			while( (locale = BundleUtils.getParentLocale( locale )) != null ) {
				LocaleBundleNode parentNode = localeMap.get( locale );
				if( parentNode != null ) {
					localeNodes[i].parent = parentNode;
					break;
				}
			}
		}
	}

	@Override
	void setMissingOnly( boolean missingOnly ) {
		if( missingOnly ) {
			// create array with form keys
			visibleKeys = formKeys.toArray( new String[formKeys.size()] );
			// Sorted in natural, case-sensitive order, unlike allKeys.
			Arrays.sort( visibleKeys );
		} else
			visibleKeys = allKeys;

		fireTableDataChanged();
	}

	void setReplacementPrefix( String replacementPrefix ) {
		this.replacementPrefix = replacementPrefix;
		fireTableDataChanged();
	}

	/**
	 * Queues the locale for creation by save() and inserts its column at once; adding a locale
	 * again cancels a queued removal of it.
	 */
	@Override
	int addLocale( Locale locale, Locale parentLocale ) {
		// remove from removed locales
		if( removedLocales != null )
			removedLocales.remove( locale );

		// add locale
		if( addedLocales == null ) {
			addedLocales = new ArrayList<Locale>();
			addedParentLocales = new ArrayList<Locale>();
		}
		addedLocales.add( locale );
		addedParentLocales.add( parentLocale );

		// find or create bundle node
		LocaleBundle b = !bundleSet.hasLocale( locale ) ? null : bundleSet.getBundle( (String) null, locale );
		LocaleBundleNode newNode = new LocaleBundleNode( locale, b );

		// find sorted index within locale nodes
		int index = Arrays.binarySearch( localeNodes, newNode );
		// A miss returns -(insertion point)-1, so for example -3 becomes index 2.
		index = (index >= 0) ? index : (-index - 1);

		// copy overrides if parent locale set
		if( parentLocale != null ) {
			for( LocaleBundleNode parentNode : localeNodes ) {
				// The new node shares the parent's bundle object but gets its own copy of the
				// parent's override map, so later edits in either node stay separate.
				if( parentLocale.equals( parentNode.getLocale() ) ) {
					// link bundle so that new locale uses same bundle
					newNode.bundle = parentNode.bundle;

					// copy overrides if parent has overrides
					if( parentNode.overrides != null )
						newNode.overrides = new HashMap<String, String>( parentNode.overrides );

					break;
				}
			}
		}

		// add new node
		ArrayList<LocaleBundleNode> nodes = new ArrayList<LocaleBundleNode>( Arrays.asList( localeNodes ) );
		nodes.add( index, newNode );
		localeNodes = nodes.toArray( new LocaleBundleNode[nodes.size()] );

		// recalculate parent nodes
		linkParents();

		// Plus one because column 0 holds the keys.
		return index + 1;
	}

	/**
	 * Un-queues a locale added since the last save; otherwise queues it for deletion by save().
	 * The column is removed either way, and -1 comes back when no node has the locale.
	 */
	@Override
	int removeLocale( Locale locale ) {
		// try to remove from added locales
		boolean removedQueuedAdded = false;
		if( addedLocales != null ) {
			int index = addedLocales.indexOf( locale );
			if( index >= 0 ) {
				addedLocales.remove( index );
				addedParentLocales.remove( index );
				removedQueuedAdded = true;
			}
		}

		// add to removed locales
		if( !removedQueuedAdded ) {
			if( removedLocales == null )
				removedLocales = new ArrayList<Locale>();

			removedLocales.add( locale );
		}

		// find node index
		int index = indexOfLocale( locale );
		if( index < 0 )
			return -1;

		// remove node
		ArrayList<LocaleBundleNode> nodes = new ArrayList<LocaleBundleNode>( Arrays.asList( localeNodes ) );
		nodes.remove( index );
		localeNodes = nodes.toArray( new LocaleBundleNode[nodes.size()] );

		// recalculate parent nodes
		linkParents();

		return index + 1;
	}

	private int indexOfLocale( Locale locale ) {
		for( int i = 0; i < localeNodes.length; i++ ) {
			if( locale.equals( localeNodes[i].getLocale() ) )
				return i;
		}
		return -1;
	}

	@Override
	Locale[] getLocales() {
		Locale[] locales = new Locale[localeNodes.length];
		for( int i = 0; i < localeNodes.length; i++ )
			locales[i] = localeNodes[i].getLocale();
		return locales;
	}

	@Override
	Locale getLocaleAt( int columnIndex ) {
		// Column 1 maps to localeNodes[0]; column 0 has no locale.
		return localeNodes[columnIndex - 1].getLocale();
	}

	@Override
	public int getColumnCount() {
		return 1 + localeNodes.length;
	}

	@Override
	public int getRowCount() {
		return visibleKeys.length;
	}

	@Override
	public String getColumnName( int columnIndex ) {
		if( columnIndex == 0 )
			return Messages5.getMessage( 0 );

		return localeNodes[columnIndex - 1].label;
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		if( columnIndex == 0 ) {
			// return message key, but replace prefix if given
			String key = visibleKeys[rowIndex];
			if( replacementPrefix == null )
				return key;

			// Example: keyPrefix "Form1." and replacement "X." show "Form1.ok" as "X.ok"; keys
			// without the prefix, or any key when keyPrefix is null, show unchanged.
			return (keyPrefix != null && key.startsWith( keyPrefix ))
				? (replacementPrefix + key.substring( keyPrefix.length() ))
				: key;
		} else
			return localeNodes[columnIndex - 1].getValue( visibleKeys[rowIndex] );
	}

	@Override
	public void setValueAt( Object value, int rowIndex, int columnIndex ) {
		if( columnIndex == 0 )
			return; // key column is not editable

		// ignore unchanged values
		if( StringUtils.isEqual( getValueAt( rowIndex, columnIndex ), value ) )
			return;

		// Reached only after the comparison with getValueAt, so re-entering an inherited value
		// unchanged adds no override; an empty string becomes a null override, which
		// LocaleBundleNode treats as deleted.
		localeNodes[columnIndex - 1].setValue( visibleKeys[rowIndex], (String) value );

		// tell display that value has changed
		fireTableRowsUpdated( rowIndex, rowIndex );
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		return columnIndex != 0;
	}

	@Override
	boolean isKeyMissing( int rowIndex ) {
		// True when the row's key is among the keys bound in the form.
		return formKeys.contains( visibleKeys[rowIndex] );
	}

	@Override
	Locale getLocaleForCell( int rowIndex, int columnIndex ) {
		if( columnIndex == 0 )
			return null;

		// Null when the node itself defines the value, otherwise the ancestor locale it is
		// inherited from.
		return localeNodes[columnIndex - 1].findDefiningLocale( visibleKeys[rowIndex] );
	}

	@Override
	void save() {
		// add locales
		if( addedLocales != null ) {
			for( int i = 0; i < addedLocales.size(); i++ ) {
				Locale addLocale = addedLocales.get( i );
				Locale parentLocale = addedParentLocales.get( i );
				// Locales already in the settings are skipped, so a locale queued more than once
				// is created only once.
				if( !bundleSet.hasLocale( addLocale ) )
					bundleSet.addLocale( addLocale, parentLocale, true );
			}
			addedLocales = null;
		}

		// remove locales
		if( removedLocales != null ) {
			for( int i = 0; i < removedLocales.size(); i++ ) {
				Locale removeLocale = removedLocales.get( i );
				if( bundleSet.hasLocale( removeLocale ) )
					bundleSet.removeLocale( removeLocale, true );
			}
			removedLocales = null;
		}

		for( int i = 0; i < localeNodes.length; i++ ) {
			// write local overrides to bundle
			Map<String, String> overrides = localeNodes[i].overrides;
			if( overrides != null ) {
				Locale locale = localeNodes[i].getLocale();
				// Runs after the queued additions so nodes of newly added locales find their
				// bundle; overrides of a node whose locale is not in the settings stay in place.
				if( bundleSet.hasLocale( locale ) ) {
					LocaleBundle b = bundleSet.getBundle( (String) null, locale );
					for( Map.Entry<String, String> e : overrides.entrySet() ) {
						String key = e.getKey();
						String value = e.getValue();
						// Each override, including a null one from a cleared cell, goes through
						// bundleSet.putString.
						bundleSet.putString( b, key, value );
					}

					// clear local overrides
					localeNodes[i].overrides = null;
				}
			}
		}
	}
}
