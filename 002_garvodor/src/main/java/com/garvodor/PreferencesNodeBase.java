package com.garvodor;

import java.util.HashMap;
import java.util.prefs.AbstractPreferences;

/**
 * A java.util.prefs node that lives in memory only; subclasses decide which node a child is.
 */
abstract class PreferencesNodeBase
	extends AbstractPreferences
{
	private final HashMap<String, String> values = new HashMap<>();

	protected PreferencesNodeBase( AbstractPreferences parent, String name ) {
		super( parent, name );
	}

	/**
	 * Creates the child node of the given name; called once per name.
	 */
	protected abstract AbstractPreferences createChildNode( String name );

	@Override
	protected AbstractPreferences childSpi( String name ) {
		return createChildNode( name );
	}

	@Override
	protected void putSpi( String key, String value ) {
		values.put( key, value );
	}

	@Override
	protected String getSpi( String key ) {
		return values.get( key );
	}

	@Override
	protected void removeSpi( String key ) {
		values.remove( key );
	}

	@Override
	protected void removeNodeSpi() {
		values.clear();
	}

	@Override
	protected String[] keysSpi() {
		return values.keySet().toArray( new String[values.size()] );
	}

	/**
	 * The children are created on request; none is known before.
	 */
	@Override
	protected String[] childrenNamesSpi() {
		return new String[0];
	}

	@Override
	protected void syncSpi() {
	}

	@Override
	protected void flushSpi() {
	}
}
