package com.garvodor;

import java.util.HashMap;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;

/**
 * Preferences kept in memory; their owner reads and writes them as XML
 * ({@link PreferencesXml}), e.g. a project file, or keeps them in the IDE's state
 * (ElementPreferencesIO).
 */
class XmlPreferences
	extends AbstractPreferences
{
	private final HashMap<String, String> values = new HashMap<>();
	private final HashMap<String, XmlPreferences> children = new HashMap<>();

	/**
	 * @param parent the parent node, or null for a root node (name "")
	 */
	XmlPreferences( XmlPreferences parent, String name ) {
		super( parent, name );
	}

	/**
	 * Whether this node holds a value or a child node.
	 */
	boolean exists() {
		return !values.isEmpty() || !children.isEmpty();
	}

	/**
	 * Removes all keys and child nodes.
	 * @return false if they could not be removed
	 */
	boolean reset() {
		try {
			clear();
			for( String name : childrenNames() )
				node( name ).removeNode();
			return true;
		} catch( BackingStoreException | IllegalStateException ex ) {
			return false;
		}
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
		XmlPreferences parent = (XmlPreferences) parent();
		if( parent != null )
			parent.children.remove( name() );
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
	protected AbstractPreferences childSpi( String name ) {
		XmlPreferences child = new XmlPreferences( this, name );
		children.put( name, child );
		return child;
	}

	@Override
	protected void syncSpi() {
		// kept in memory only
	}

	@Override
	protected void flushSpi() {
		// kept in memory only
	}
}
