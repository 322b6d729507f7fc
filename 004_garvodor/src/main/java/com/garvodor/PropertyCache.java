/*
 * String-map cache of entries placed under parent names at given indexes, with an explicit flush.
 */
package com.garvodor;

import java.util.Map;

public interface PropertyCache {
	Map<String, String> getEntries();

	void putEntry(String parentName, String entryName, int index);

	void putEntryWithKey(String parentName, String entryName, String entrySpec, int index);

	void flush();
}
