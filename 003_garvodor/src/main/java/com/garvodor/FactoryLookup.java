/*
 * Finds plugin entries by id across all PluginProvider implementations, created on the first
 * lookup; the first provider that returns an entry wins, and create returns null when no provider
 * has one.
 */
package com.garvodor;

public class FactoryLookup {
	private static PluginProvider[] providers;

	static Plugin create(String id) {
		PluginEntry entry = find(id);
		return (entry != null) ? entry.create() : null;
	}

	static PluginEntry find(String id) {
		if (providers == null)
			providers = ComponentHelpers.createAll(PluginProvider.class);

		for (PluginProvider provider : providers) {
			PluginEntry entry = provider.lookup(id);
			if (entry != null)
				return entry;
		}
		return null;
	}
}
