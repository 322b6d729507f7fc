package com.garvodor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * OrderedProperties is an extension of <code>java.util.Properties</code> which maintains
 * a list of keys in order.
 */
class OrderedProperties
	extends Properties
{

	/**
	 * Mirrors the hashtable keys in document order; every mutator must update both, or the order
	 * and the content drift apart.
	 */
	private final ArrayList<Object> keys = new ArrayList<>();

	/**
	 * Gets the key at a specific index
	 */
	String keyAt(int index) {
		return (String) keys.get(index);
	}

	/**
	 * Gets the index for a particular key
	 */
	int indexOfKey(String key) {
		return keys.indexOf(key);
	}

	/**
	 * Inserts a key-value pair at a particular index; a negative index appends.
	 */
	void insertEntry(int index, Object key, Object value) {
		// only add the key if it is not present yet
		if (!keys.contains(key))
			keys.add(index >= 0 ? index : keys.size(), key);
		super.put(key, value);
	}

	/**
	 * Overridden to return elements in order
	 * @return properties names
	 */
	@Override
	public Enumeration<?> propertyNames() {
		return Collections.enumeration(keys);
	}

	/**
	 * Overridden to return elements in order.
	 * @return same as superclass, but in order
	 */
	@Override
	public Set<String> stringPropertyNames() {
		// Keys that are not strings are skipped.
		LinkedHashSet<String> ret = new LinkedHashSet<>(keys.size() + 16);

		for (Object key : keys)
			if (key instanceof String)
				ret.add((String) key);

		return ret;
	}

	/**
	 * Associate value with key
	 * @return old value
	 */
	@Override
	public synchronized Object put(Object key, Object value) {
		// New keys go to the end. contains is a linear scan, so each put costs O(n) in the key
		// count.
		if (!keys.contains(key))
			keys.add(key);
		return super.put(key, value);
	}

	@Override
	public synchronized Object remove(Object key) {
		keys.remove(key);
		return super.remove(key);
	}

	@Override
	public synchronized void clear() {
		keys.clear();
		super.clear();
	}

	/**
	 * Returns a set of keys.  The result is a copy so changes do not affect
	 * this instance.  The order is maintained.
	 * @return copy of keys
	 */
	@Override
	public Set<Object> keySet() {
		// Removing from the returned set does not remove properties.
		return new LinkedHashSet<>(keys);
	}

	/**
	 * Overridden to return same as propertyNames
	 */
	@Override
	public synchronized Enumeration<Object> keys() {
		return Collections.enumeration(keys);
	}
}
