/*
 * Pairs a component, compared by identity, with an optional Comparable compared by compareTo,
 * overriding equals and hashCode accordingly.
 */
package com.garvodor;

import java.awt.Component;

/**
 * Key made of a component and a comparable.
 */
public class ComponentKey {
	public Component component;
	public Comparable key;
	
	public ComponentKey(Component component, Comparable key) {
		super();
		this.component = component;
		this.key = key;
	}

	@Override public int hashCode() {
		// The key's hash is combined with bitwise AND; a null key leaves the component hash as it
		// is.
		int h = component.hashCode();
		if (key != null)
			h &= key.hashCode();
		return h;
	}

	@Override public boolean equals(Object obj) {
		if(obj instanceof ComponentKey) {
			ComponentKey ck = (ComponentKey)obj;
			// Any exception from compareTo, such as one raised for a key of another type, makes
			// the keys unequal instead of propagating.
			try {
				boolean result = (component == ck.component);
				if (key == null)
					result = result && (ck.key == null);
				else
					result = result && key.compareTo(ck.key) == 0;
				return result;
			} catch (Exception x) {
				// ignored
			}
		}
		return false;
	}
}
