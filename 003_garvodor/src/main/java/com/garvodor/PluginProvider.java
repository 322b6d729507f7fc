/*
 * A source of plugin entries by id; lookup returns null when this provider has no entry, so
 * FactoryLookup moves on to the next provider.
 */
package com.garvodor;

public interface PluginProvider {
	PluginEntry lookup(String entryId);
}
