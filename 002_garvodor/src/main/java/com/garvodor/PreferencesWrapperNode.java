/*
 * A java.util.prefs node in a tree of wrapper nodes. When a child's absolute path equals the root
 * path, that child is an OsgiBackedPreferences over the given OSGi preferences. Every other child
 * is another wrapper node that carries the same root path and backing preferences.
 */
package com.garvodor;

import java.util.prefs.AbstractPreferences;

import org.osgi.service.prefs.Preferences;

class PreferencesWrapperNode extends PreferencesNodeBase {
	private final String rootPath;
	private final Preferences backingPreferences;

	public PreferencesWrapperNode(String rootPath, Preferences backingPreferences, AbstractPreferences parent,
			String name) {
		super(parent, name);
		this.rootPath = rootPath;
		this.backingPreferences = backingPreferences;
	}

	@Override
	protected AbstractPreferences createChildNode(String name) {
		var absolutedPath = absolutePath();
		// This avoids a double slash under the root node, whose absolute path is "/". For example,
		// child "a" of the root gives "/a", and child "b" of that gives "/a/b".
		var suffix = absolutedPath.endsWith("/") ? "" : "/";
		var thisPath = absolutedPath + suffix + name;
		// the node at the root path is backed by the OSGi preferences
		if (thisPath.equals(this.rootPath)) {
			return new OsgiBackedPreferences(this, name, this.backingPreferences);
		} else {
			return new PreferencesWrapperNode(rootPath, backingPreferences, this, name);
		}
	}
}
