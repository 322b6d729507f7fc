/*
 * Keeps the FormLayout column and row specs a user can choose: fixed predefined and gap arrays,
 * plus custom specs built from ComponentLayoutEntry objects. setEntries fills four things
 * together: the sorted custom lists, the name-to-entry map, specIndex, and the global JGoodies
 * LayoutMap root. updateEntries first removes what the old entries put there, then calls
 * setEntries and notifies the static listener list. The lookups getName, getKey and getMapping go
 * from a spec through specIndex to its entry's description. They fall back to the predefined
 * arrays only for names.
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
 * Registry of the predefined and custom FormLayout column and row specs.
 */
class FormSpecRegistry
{
	/**
	 * Listed first by getColumnSpecs. Unlike the gap arrays, the constructor does not add these to
	 * retainedSpecs.
	 */
	static final FormSpecItem[] defaultColumnSpecs = {
		new FormSpecItem( "default", FormSpecs.DEFAULT_COLSPEC ),
		new FormSpecItem( "preferred", FormSpecs.PREF_COLSPEC ),
		new FormSpecItem( "minimum", FormSpecs.MIN_COLSPEC ),
		new FormSpecItem( "button", FormSpecs.BUTTON_COLSPEC ),
		new FormSpecItem( "growing button", FormSpecs.GROWING_BUTTON_COLSPEC )
	};

	static final FormSpecItem[] gapColumnSpecs = {
		new FormSpecItem( "related gap", FormSpecs.RELATED_GAP_COLSPEC ),
		new FormSpecItem( "unrelated gap", FormSpecs.UNRELATED_GAP_COLSPEC ),
		new FormSpecItem( "label component gap", FormSpecs.LABEL_COMPONENT_GAP_COLSPEC ),
		new FormSpecItem( "glue", FormSpecs.GLUE_COLSPEC )
	};

	static final FormSpecItem[] defaultRowSpecs = {
		new FormSpecItem( "default", FormSpecs.DEFAULT_ROWSPEC ),
		new FormSpecItem( "preferred", FormSpecs.PREF_ROWSPEC ),
		new FormSpecItem( "minimum", FormSpecs.MIN_ROWSPEC ),
	};

	static final FormSpecItem[] gapRowSpecs = {
		new FormSpecItem( "related gap", FormSpecs.RELATED_GAP_ROWSPEC ),
		new FormSpecItem( "unrelated gap", FormSpecs.UNRELATED_GAP_ROWSPEC ),
		new FormSpecItem( "label component gap", FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC ),
		new FormSpecItem( "narrow line gap", FormSpecs.NARROW_LINE_GAP_ROWSPEC ),
		new FormSpecItem( "line gap", FormSpecs.LINE_GAP_ROWSPEC ),
		new FormSpecItem( "paragraph gap", FormSpecs.PARAGRAPH_GAP_ROWSPEC ),
		new FormSpecItem( "glue", FormSpecs.GLUE_ROWSPEC )
	};

	private final LayoutSpecRegistry specIndex;
	/**
	 * Used as a set. Every value is null and only key presence matters, while the keys are held
	 * weakly.
	 */
	private final WeakHashMap<FormSpec, Object> retainedSpecs;
	/**
	 * Keyed by description. findEntry reaches this map with the name that specIndex returns for a
	 * spec.
	 */
	private final HashMap<String, ComponentLayoutEntry> entriesByName;

	// These lists do *not* include the default FormSpecs.
	private final ArrayList<FormSpecItem> columnEntries;
	private final ArrayList<FormSpecItem> rowEntries;

	/**
	 * Static, so it is shared by all registries: fireChanged on any instance notifies every
	 * registered listener.
	 */
	private static EventListenerList listenerList = new EventListenerList();

	FormSpecRegistry( ComponentLayoutEntry[] entries )
	{
		specIndex = new LayoutSpecRegistry();
		retainedSpecs = new WeakHashMap<>();
		entriesByName = new HashMap<>();
		columnEntries = new ArrayList<>();
		rowEntries = new ArrayList<>();

		// Gap specs start out retained. A disabled entry that holds the same spec removes it again
		// in setEntries.
		for( FormSpecItem d : gapColumnSpecs )
			retainedSpecs.put( d.getFormSpec(), null );

		for( FormSpecItem d : gapRowSpecs )
			retainedSpecs.put( d.getFormSpec(), null );

		setEntries( entries );
	}

	private void setEntries( ComponentLayoutEntry[] entries )
	{
		columnEntries.clear();
		rowEntries.clear();

		for( ComponentLayoutEntry t : entries )
		{
			// An entry with a description already in the map replaces the earlier one.
			entriesByName.put( t.description, t );

			// put FormSpecs in registry and lists
			if( t.columnSpec != null )
			{
				columnEntries.add(new FormSpecItem(t.name, t.columnSpec, t.description));
				specIndex.putColumnSpec( t.description, t.columnSpec );
				// Only enabled entries keep their spec retained; a disabled entry actively removes
				// it.
				if( t.enabled )
					retainedSpecs.put( t.columnSpec, null );
				else
					retainedSpecs.remove( t.columnSpec );
			}
			if( t.rowSpec != null )
			{
				rowEntries.add(new FormSpecItem(t.name, t.rowSpec, t.description));
				specIndex.putRowSpec( t.description, t.rowSpec );
				if( t.enabled )
					retainedSpecs.put( t.rowSpec, null );
				else
					retainedSpecs.remove( t.rowSpec );
			}
		}

		// Sorting must come before the separator marking below, or a different item would be
		// flagged as first.
		if( columnEntries.size() > 0 )
			Collections.sort( columnEntries );

		if( rowEntries.size() > 0 )
			Collections.sort( rowEntries );

		putLayoutMappings(entries);

		// mark first entry
		if( columnEntries.size() > 0 )
			columnEntries.get( 0 ).setSeparator( true );

		if( rowEntries.size() > 0 )
			rowEntries.get( 0 ).setSeparator( true );
	}

	/**
	 * Replaces the layout entries of the registry with the given new entries
	 * and notifies the change listeners.
	 */
	void updateEntries( ComponentLayoutEntry[] oldEntries, ComponentLayoutEntry[] newEntries )
	{
		// With no old entries there is nothing to take out, so only setEntries runs.
		if( oldEntries.length > 0 )
		{
			// names of new entries
			HashSet set = new HashSet<String>();
			for( ComponentLayoutEntry t : newEntries )
				set.add( t.description );

			// remove column and row specs of old entries that are not in the new entries
			for( ComponentLayoutEntry t : oldEntries )
			{
				// Example: old A and B, new B and C. Here only A's specs leave specIndex, and B's
				// are overwritten by setEntries. The LayoutMap then drops A and B, and setEntries
				// puts B and C back.
				if( !set.contains( t.description ) )
				{
					if( t.columnSpec != null )
						specIndex.removeColumnSpec( t.description, t.columnSpec );
					if( t.rowSpec != null )
						specIndex.removeRowSpec( t.description, t.rowSpec );
				}
			}

			// remove old layout mappings
			removeLayoutMappings(oldEntries);
		}

		// put new layout mappings
		setEntries( newEntries );

		// Listeners are told only after all mappings for the new entries are in place.
		fireChanged();
	}

	LayoutSpecRegistry getSpecIndex()
	{
		return specIndex;
	}

	FormSpecItem[] getColumnSpecs()
	{
		// Layout is 5 default, then 4 gap, then custom specs. With 2 custom specs the array has 11
		// items, and the custom ones start at index 9.
		FormSpecItem[] result = new FormSpecItem[defaultColumnSpecs.length +
			gapColumnSpecs.length + columnEntries.size()];
		System.arraycopy( defaultColumnSpecs, 0, result, 0, defaultColumnSpecs.length );
		System.arraycopy( gapColumnSpecs, 0, result, defaultColumnSpecs.length, gapColumnSpecs.length );
		System.arraycopy( columnEntries.toArray(), 0, result, defaultColumnSpecs.length + gapColumnSpecs.length, columnEntries.size() );
		return result;
	}

	FormSpecItem[] getRowSpecs()
	{
		// Rows use the same layout with 3 default and 7 gap specs, so custom rows start at index
		// 10.
		FormSpecItem[] result = new FormSpecItem[defaultRowSpecs.length +
			gapRowSpecs.length + rowEntries.size()];
		System.arraycopy( defaultRowSpecs, 0, result, 0, defaultRowSpecs.length );
		System.arraycopy( gapRowSpecs, 0, result, defaultRowSpecs.length, gapRowSpecs.length );
		System.arraycopy( rowEntries.toArray(), 0, result, defaultRowSpecs.length + gapRowSpecs.length, rowEntries.size() );
		return result;
	}

	boolean isRetained( FormSpec spec )
	{
		return retainedSpecs.containsKey( spec );
	}

	String getName( FormSpec spec )
	{
		// A custom entry's name wins over a predefined one; the result is null if neither matches.
		ComponentLayoutEntry t = findEntry( spec );
		if( t != null )
			return t.name;

		return (spec instanceof ColumnSpec)
			? findName( defaultColumnSpecs, gapColumnSpecs, spec )
			: findName( defaultRowSpecs, gapRowSpecs, spec );
	}

	private static String findName( FormSpecItem[] specs1, FormSpecItem[] specs2, FormSpec spec )
	{
		for( FormSpecItem d : specs1 )
		{
			// Matches by identity, so an equal but separate spec object is not found.
			if( d.getFormSpec() == spec )
				return d.name;
		}
		for( FormSpecItem d : specs2 )
		{
			if( d.getFormSpec() == spec )
				return d.name;
		}
		return null;
	}

	String getKey( FormSpec spec )
	{
		ComponentLayoutEntry t = findEntry( spec );
		return (t == null) ? null : t.description;
	}

	String getMapping( FormSpec spec )
	{
		ComponentLayoutEntry t = findEntry( spec );
		if( t == null )
			return null;

		// A column returns the entry's alignment field and a row returns its extra field.
		return (spec instanceof ColumnSpec) ? t.alignment : t.extra;
	}

	private ComponentLayoutEntry findEntry( FormSpec spec )
	{
		// Any spec that is not a ColumnSpec is cast to RowSpec.
		if( spec instanceof ColumnSpec )
		{
			String name = specIndex.getColumnName( (ColumnSpec) spec );
			if( name != null )
				return entriesByName.get( name );
		}
		else
		{
			String name = specIndex.getRowName( (RowSpec) spec );
			if( name != null )
				return entriesByName.get( name );
		}
		return null;
	}

	private static void putLayoutMappings( ComponentLayoutEntry[] entries )
	{
		// The root map is process-wide, so each description becomes a key that any encoded
		// FormLayout spec can reference.
		LayoutMap map = LayoutMap.getRoot();
		for( ComponentLayoutEntry t : entries )
		{
			if( t.columnSpec != null )
				map.columnPut( t.description, t.columnSpec );
			if( t.rowSpec != null )
				map.rowPut( t.description, t.rowSpec );
		}
	}

	private static void removeLayoutMappings( ComponentLayoutEntry[] entries )
	{
		LayoutMap map = LayoutMap.getRoot();
		for( ComponentLayoutEntry t : entries )
		{
			if( t.columnSpec != null )
				map.columnRemove( t.description );
			if( t.rowSpec != null )
				map.rowRemove( t.description );
		}
	}

	// Change listeners

	static void addChangeListener( ChangeListener l )
	{
		// Listeners are stored wrapped in WeakChangeListener.
		listenerList.add( ChangeListener.class, new WeakChangeListener( l ) );
	}

	static void removeChangeListener( ChangeListener l )
	{
		listenerList.remove( ChangeListener.class, l );
	}

	private void fireChanged()
	{
		ChangeNotifier.fireStateChanged( listenerList, specIndex );
	}
}
