/*
 * Defines a store of string entries that accepts int values under a qualifier and key, optionally
 * inside a section, and has a flush operation.
 */
package com.garvodor;

import java.util.Map;

public interface PropertyStore {
	Map<String, String> getEntries();

	void put(final String qualifier, final String key, final int value);

	void putInSection(final String qualifier, final String section, final String key, final int value);

	void flush();
}
