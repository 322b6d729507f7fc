/*
 * Keeps the known column and row specs: fixed standard and gap lists from FormSpecs, plus custom
 * entries supplied as SpecEntry arrays. Registering entries fills a SpecLookup, a key-to-entry
 * map, sorted custom lists for the editors, a weak set of registered specs, and mappings in the
 * JGoodies root LayoutMap. updateSpecs swaps one entry set for another and notifies change
 * listeners. Name, id and title queries resolve a spec to its key through the reverse lookup, then
 * to its entry by key.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.LayoutMap;
import com.jgoodies.forms.layout.RowSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;

import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Registry of known {@link com.jgoodies.forms.layout.ColumnSpec}s and {@link com.jgoodies.forms.layout.RowSpec}s.
 */
class SpecRegistry
{
	/**
	 * Display names paired with FormSpecs constants; getColumnSpecs and getRowSpecs list these
	 * first, and findName matches them by identity.
	 */
	static final FormSpecItem[] STANDARD_COLUMN_SPECS = {
		new FormSpecItem( "default", FormSpecs.DEFAULT_COLSPEC ),
		new FormSpecItem( "preferred", FormSpecs.PREF_COLSPEC ),
		new FormSpecItem( "minimum", FormSpecs.MIN_COLSPEC ),
		new FormSpecItem( "button", FormSpecs.BUTTON_COLSPEC ),
		new FormSpecItem( "growing button", FormSpecs.GROWING_BUTTON_COLSPEC ) };
	/**
	 * Unlike the standard specs, gap specs are put into registeredSpecs by the constructor, so
	 * isRegistered returns true for them.
	 */
	static final FormSpecItem[] COLUMN_GAP_SPECS = {
		new FormSpecItem( "related gap", FormSpecs.RELATED_GAP_COLSPEC ),
		new FormSpecItem( "unrelated gap", FormSpecs.UNRELATED_GAP_COLSPEC ),
		new FormSpecItem( "label component gap", FormSpecs.LABEL_COMPONENT_GAP_COLSPEC ),
		new FormSpecItem( "glue", FormSpecs.GLUE_COLSPEC ) };

	static final FormSpecItem[] STANDARD_ROW_SPECS = {
		new FormSpecItem( "default", FormSpecs.DEFAULT_ROWSPEC ),
		new FormSpecItem( "preferred", FormSpecs.PREF_ROWSPEC ),
		new FormSpecItem( "minimum", FormSpecs.MIN_ROWSPEC ) };
	static final FormSpecItem[] ROW_GAP_SPECS = {
		new FormSpecItem( "related gap", FormSpecs.RELATED_GAP_ROWSPEC ),
		new FormSpecItem( "unrelated gap", FormSpecs.UNRELATED_GAP_ROWSPEC ),
		new FormSpecItem( "label component gap", FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC ),
		new FormSpecItem( "narrow line gap", FormSpecs.NARROW_LINE_GAP_ROWSPEC ),
		new FormSpecItem( "line gap", FormSpecs.LINE_GAP_ROWSPEC ),
		new FormSpecItem( "paragraph gap", FormSpecs.PARAGRAPH_GAP_ROWSPEC ),
		new FormSpecItem( "glue", FormSpecs.GLUE_ROWSPEC ) };

	private final SpecLookup specLookup;

	// weak map of registered specs
	// key: ColumnSpec or RowSpec, value: null (used as a "set")
	private final WeakHashMap<FormSpec, Object> registeredSpecs;

	// map of SpecEntry objects indexed by key
	private final HashMap<String, SpecEntry> specsByName;

	// lists of FormSpecItem objects (sorted)
	private final ArrayList<FormSpecItem> customColumnSpecs;
	private final ArrayList<FormSpecItem> customRowSpecs;

	/**
	 * Static, so a listener added once hears fireChange from every instance.
	 */
	private static EventListenerList changeListeners = new EventListenerList();

	/**
	 * All maps and lists are created before registerSpecs runs, since it fills them.
	 */
	SpecRegistry( SpecEntry[] entries ) {
		specLookup = new SpecLookup();
		registeredSpecs = new WeakHashMap<FormSpec, Object>();
		specsByName = new HashMap<String, SpecEntry>();
		customColumnSpecs = new ArrayList<FormSpecItem>();
		customRowSpecs = new ArrayList<FormSpecItem>();

		// register gap specs of FormSpecs
		for( FormSpecItem formSpecItem : COLUMN_GAP_SPECS )
			registeredSpecs.put( formSpecItem.getFormSpec(), null );
		for( FormSpecItem formSpecItem : ROW_GAP_SPECS )
			registeredSpecs.put( formSpecItem.getFormSpec(), null );

		registerSpecs( entries );
	}

	/**
	 * Register given form specs in this form spec registry.
	 */
	private void registerSpecs( SpecEntry[] entries ) {
		// The custom lists are rebuilt from scratch on each call, while specsByName and the lookup
		// are only written over by key rather than cleared.
		customColumnSpecs.clear();
		customRowSpecs.clear();
		// An entry may carry a column spec, a row spec or both. Each spec present goes to its
		// editor list and to the lookup, and it is added to registeredSpecs if the entry is
		// persistent or removed from it if not.
		for( SpecEntry entry : entries ) {
			specsByName.put( entry.key, entry );

			// column spec
			if( entry.columnSpec != null ) {
				// add to lists used in column editor
				customColumnSpecs.add( new FormSpecItem( entry.displayName, entry.columnSpec, entry.key ) );

				// add to spec lookup
				specLookup.putColumn( entry.key, entry.columnSpec );

				// add/remove to registered spec map for quick lookup
				if( entry.persistent )
					registeredSpecs.put( entry.columnSpec, null );
				else
					registeredSpecs.remove( entry.columnSpec );
			}

			// row spec
			if( entry.rowSpec != null ) {
				// add to lists used in row editor
				customRowSpecs.add( new FormSpecItem( entry.displayName, entry.rowSpec, entry.key ) );

				// add to spec lookup
				specLookup.putRow( entry.key, entry.rowSpec );

				// add/remove to registered spec map for quick lookup
				if( entry.persistent )
					registeredSpecs.put( entry.rowSpec, null );
				else
					registeredSpecs.remove( entry.rowSpec );
			}
		}

		// sort lists and set break flag on first element (separator to standard specs)
		if( customColumnSpecs.size() > 0 ) {
			// Sorting uses FormSpecItem's natural ordering; an empty list is skipped, since get(0)
			// would throw.
			Collections.sort( customColumnSpecs );
			customColumnSpecs.get( 0 ).setSeparator( true );
		}
		if( customRowSpecs.size() > 0 ) {
			Collections.sort( customRowSpecs );
			customRowSpecs.get( 0 ).setSeparator( true );
		}

		// Publishes each entry's key in the root LayoutMap, so the library can resolve that key to
		// the entry's spec.
		putLayoutMappings( entries );
	}

	/**
	 * Lookup entries are dropped only for keys missing from newSpecs, because kept keys are
	 * overwritten by registerSpecs. All old root LayoutMap mappings are removed and then re-added
	 * for the new entries. Example: old {a, b} and new {b, c} removes a from the lookup, removes a
	 * and b from the LayoutMap, then registers b and c. Listeners are notified last, once the new
	 * state is in place.
	 */
	void updateSpecs( SpecEntry[] oldSpecs, SpecEntry[] newSpecs ) {
		if( oldSpecs.length > 0 ) {
			// get names of new specs
			HashSet<Object> newSpecNames = new HashSet<Object>();
			for( SpecEntry entry : newSpecs )
				newSpecNames.add( entry.key );

			// remove specs from specLookup that are not contained in new specs
			for( SpecEntry entry : oldSpecs ) {
				if( !newSpecNames.contains( entry.key ) ) {
					if( entry.columnSpec != null )
						specLookup.removeColumn( entry.key, entry.columnSpec );
					if( entry.rowSpec != null )
						specLookup.removeRow( entry.key, entry.rowSpec );
				}
			}

			removeLayoutMappings( oldSpecs );
		}

		registerSpecs( newSpecs );
		fireChange();
	}

	SpecLookup getSpecLookup() {
		return specLookup;
	}

	/**
	 * Concatenates standard, gap and custom items in that order; with two custom entries the array
	 * holds 5 + 4 + 2 = 11 items, with the customs at indexes 9 and 10.
	 */
	FormSpecItem[] getColumnSpecs() {
		FormSpecItem[] columnSpecs = new FormSpecItem[
			STANDARD_COLUMN_SPECS.length +
			COLUMN_GAP_SPECS.length +
			customColumnSpecs.size() ];
		System.arraycopy( STANDARD_COLUMN_SPECS, 0, columnSpecs, 0, STANDARD_COLUMN_SPECS.length );
		System.arraycopy( COLUMN_GAP_SPECS, 0, columnSpecs, STANDARD_COLUMN_SPECS.length, COLUMN_GAP_SPECS.length );
		System.arraycopy( customColumnSpecs.toArray(), 0, columnSpecs,
			STANDARD_COLUMN_SPECS.length + COLUMN_GAP_SPECS.length, customColumnSpecs.size() );
		return columnSpecs;
	}

	/**
	 * Same layout for rows: 3 standard, 7 gap, then the custom items.
	 */
	FormSpecItem[] getRowSpecs() {
		FormSpecItem[] rowSpecs = new FormSpecItem[
			STANDARD_ROW_SPECS.length +
			ROW_GAP_SPECS.length +
			customRowSpecs.size() ];
		System.arraycopy( STANDARD_ROW_SPECS, 0, rowSpecs, 0, STANDARD_ROW_SPECS.length );
		System.arraycopy( ROW_GAP_SPECS, 0, rowSpecs, STANDARD_ROW_SPECS.length, ROW_GAP_SPECS.length );
		System.arraycopy( customRowSpecs.toArray(), 0, rowSpecs,
			STANDARD_ROW_SPECS.length + ROW_GAP_SPECS.length, customRowSpecs.size() );
		return rowSpecs;
	}

	/**
	 * True for the gap specs and for persistent custom specs; the constructor doesn't add the
	 * standard default, preferred, minimum and button specs.
	 */
	boolean isRegistered( FormSpec formSpec ) {
		return registeredSpecs.containsKey( formSpec );
	}

	/**
	 * A custom entry's name takes precedence over the built-in names; a spec found in neither
	 * place gives null.
	 */
	String getSpecName( FormSpec formSpec ) {
		SpecEntry entry = findEntry( formSpec );
		if( entry != null )
			return entry.displayName;

		// lookup name in standard lists
		return formSpec instanceof ColumnSpec
			? findName( STANDARD_COLUMN_SPECS, COLUMN_GAP_SPECS, formSpec )
			: findName( STANDARD_ROW_SPECS, ROW_GAP_SPECS, formSpec );
	}

	/**
	 * Compares by identity, so only the exact FormSpecs constants match, not an equal spec built
	 * elsewhere.
	 */
	private static String findName( FormSpecItem[] standardSpecs, FormSpecItem[] gapSpecs, FormSpec formSpec ) {
		for( FormSpecItem formSpecItem : standardSpecs ) {
			if( formSpecItem.formSpec == formSpec )
				return formSpecItem.name;
		}
		for( FormSpecItem formSpecItem : gapSpecs ) {
			if( formSpecItem.formSpec == formSpec )
				return formSpecItem.name;
		}
		return null;
	}

	String getSpecId( FormSpec formSpec ) {
		SpecEntry entry = findEntry( formSpec );
		return (entry != null)
			? entry.key
			: null;
	}

	String getSpecTitle( FormSpec formSpec ) {
		SpecEntry entry = findEntry( formSpec );
		if( entry == null )
			return null;

		return (formSpec instanceof ColumnSpec)
			? entry.columnLabel
			: entry.rowLabel;
	}

	/**
	 * A spec is resolved to its key through SpecLookup's reverse map, then the key to its entry;
	 * the result is null when the spec has no key.
	 */
	private SpecEntry findEntry( FormSpec formSpec ) {
		if( formSpec instanceof ColumnSpec ) {
			String key = specLookup.getColumnName( (ColumnSpec) formSpec );
			return (key != null)
				? specsByName.get( key )
				: null;
		} else {
			String key = specLookup.getRowName( (RowSpec) formSpec );
			return (key != null)
				? specsByName.get( key )
				: null;
		}
	}


	//---- layout maps ----------------------------------------------

	private static void putLayoutMappings( SpecEntry[] entries ) {
		LayoutMap rootLayoutMap = LayoutMap.getRoot();
		for( SpecEntry entry : entries ) {
			if( entry.columnSpec != null )
				rootLayoutMap.columnPut( entry.key, entry.columnSpec );
			if( entry.rowSpec != null )
				rootLayoutMap.rowPut( entry.key, entry.rowSpec );
		}
	}

	private static void removeLayoutMappings( SpecEntry[] entries ) {
		LayoutMap rootLayoutMap = LayoutMap.getRoot();
		for( SpecEntry entry : entries ) {
			if( entry.columnSpec != null )
				rootLayoutMap.columnRemove( entry.key );
			if( entry.rowSpec != null )
				rootLayoutMap.rowRemove( entry.key );
		}
	}


	//---- change listeners ----------------------------------------------

	static void addChangeListener( ChangeListener listener ) {
		// Each listener is stored wrapped in a ChangeListenerAdapter.
		changeListeners.add( ChangeListener.class, new ChangeListenerAdapter( listener ) );
	}

	static void removeChangeListener( ChangeListener listener ) {
		changeListeners.remove( ChangeListener.class, listener );
	}

	private void fireChange() {
		// Hands the static listener list and specLookup to ActionChangeListenerList to send the
		// change event.
		ActionChangeListenerList.fireChangeEvent( changeListeners, specLookup );
	}
}
