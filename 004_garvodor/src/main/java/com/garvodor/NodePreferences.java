package com.garvodor;

import java.util.HashMap;
import java.util.TreeMap;
import java.util.prefs.AbstractPreferences;

/**
 * A preferences node kept in memory; the IDE stores its content as XML (ElementPreferencesIO).
 */
class NodePreferences
	extends AbstractPreferences
{
	private final HashMap<String, String> values = new HashMap<>();
	private final TreeMap<String, NodePreferences> children = new TreeMap<>();

	NodePreferences( NodePreferences parent, String name ) {
		super( parent, name );
	}

	/**
	 * Whether this node holds a value or a child node.
	 */
	boolean exists() {
		return !values.isEmpty() || !children.isEmpty();
	}

	@Override
	protected AbstractPreferences childSpi( String name ) {
		return children.computeIfAbsent( name, n -> new NodePreferences( this, n ) );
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
		if( parent() != null )
			((NodePreferences) parent()).children.remove( name() );
	}

	@Override
	protected String[] keysSpi() {
		return values.keySet().toArray( new String[values.size()] );
	}

	@Override
	protected String[] childrenNamesSpi() {
		return children.keySet().toArray( new String[children.size()] );
	}

	@Override
	protected void syncSpi() {
	}

	@Override
	protected void flushSpi() {
	}
}
