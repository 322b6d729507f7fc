/*
 * Properties that remembers key insertion order in a parallel list and reports keys in that order
 * through keys(), keySet(), propertyNames() and stringPropertyNames(). put() appends only keys it
 * has not seen, so overwriting a value keeps its position; remove() and clear() keep the list in
 * step with the table.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

class OrderedProperties
	extends Properties
{
	private final ArrayList<Object> orderedKeys = new ArrayList<Object>();

	String keyAt( int index ) {
		return (String) orderedKeys.get( index );
	}

	int indexOfKey( String key ) {
		return orderedKeys.indexOf( key );
	}

	void putAt( int index, Object key, Object value ) {
		// An existing key keeps its place and index is ignored. A negative index appends, so
		// putAt(-1, k, v) on three keys places k at position 3.
		if( !orderedKeys.contains( key ) )
			orderedKeys.add( (index >= 0) ? index : orderedKeys.size(), key );

		super.put( key, value );
	}

	@Override
	public Enumeration<?> propertyNames() {
		return Collections.enumeration(orderedKeys);
	}

	@Override
	public Set<String> stringPropertyNames() {
		LinkedHashSet<String> result = new LinkedHashSet<String>(orderedKeys.size() + 16);
		for( Object key : orderedKeys ) {
			if( key instanceof String )
				result.add( (String) key );
		}
		return result;
	}

	//---- Map interface --------------------------------------------------------------------------

	@Override
	public synchronized Object put( Object key, Object value ) {
		if( !orderedKeys.contains( key ) )
			orderedKeys.add( key );

		return super.put( key, value );
	}

	@Override
	public synchronized Object remove( Object key ) {
		orderedKeys.remove( key );

		return super.remove( key );
	}

	@Override
	public synchronized void clear() {
		orderedKeys.clear();

		super.clear();
	}

	@Override
	public Set<Object> keySet() {
		// Returns a fresh copy, so removing keys from the returned set does not change the
		// properties.
		return new LinkedHashSet<Object>(orderedKeys);
	}

	@Override
	public synchronized Enumeration<Object> keys() {
		return Collections.enumeration(orderedKeys);
	}
}
