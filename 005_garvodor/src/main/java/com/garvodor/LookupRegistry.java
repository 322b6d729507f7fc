/*
 * Singleton that maps a lookup kind (bean info handler, property editor or layout handler) to its
 * singleton lookup. Any other kind gives null, and lookup(Class) answers through the same mapping.
 */
package com.garvodor;

import com.garvodor.runtime.Lookup;

import java.beans.PropertyEditor;

//---- class LookupRegistry -----------------------------------------------

class LookupRegistry
	extends Lookup
{
	static final LookupRegistry INSTANCE = new LookupRegistry();

	private LookupRegistry() {}

	public Lookup<?,?> findLookup(Class<?> lookupClass) {
		if( lookupClass == BeanInfoHandler.class )
			return BeanInfoLookup.INSTANCE;
		if( lookupClass == PropertyEditor.class )
			return EditorLookup.INSTANCE;
		if( lookupClass == LayoutHandler.class )
			return LayoutLookup.INSTANCE;
		return null;
	}

	@Override
	public Object lookup(Class cls) {
		return findLookup( cls );
	}
}
