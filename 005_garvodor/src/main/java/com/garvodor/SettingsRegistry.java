/*
 * Holds a settings tree under an unnamed root node and a separate flat map of string values, and
 * tells registered listeners when settings change. Nodes are found either by a dot-separated path
 * of keys or by a key anywhere in the tree.
 */
package com.garvodor;

import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.event.ChangeListener;

/**
 * Registry for settings groups and key/values.
 */
public class SettingsRegistry
{
	private static final String PATH_SEPARATOR = ".";

	private static SettingsRegistry instance;

	/**
	 * Created lazily on the first call and shared from then on; the public constructor still
	 * allows separate registries.
	 */
	public static SettingsRegistry getInstance() {
		if( instance == null )
			instance = new SettingsRegistry();
		return instance;
	}

	//---- instance members ---------------------------------------------------

	private final ActionChangeListenerList changeSupport = new ActionChangeListenerList( this );
	private final SettingsNode rootNode;
	private final HashMap<String, String> values;

	public SettingsRegistry() {
		// The root has an empty key and no component class.
		rootNode = new SettingsNode( "", "root", (Class<?>) null );
		values = new HashMap<String, String>();
	}

	public SettingsNode getRoot() {
		return rootNode;
	}

	public void addChild( SettingsNode child ) {
		rootNode.addChild( child );
	}

	/**
	 * Adds child at a path specified by parentPath.
	 *
	 * @param parentPath path of parent
	 * @param child new child
	 * @return true if parent exists; false otherwise
	 */
	public boolean addChildAt( String parentPath, SettingsNode child )
	{
		SettingsNode parent = findByPath( parentPath );
		if( parent == null )
			return false;

		parent.addChild( child );
		return true;
	}

	public SettingsNode findByPath( String path )
	{
		// Each dot-separated token selects a direct child, so "a.b" means root, then child a, then
		// child b. Empty tokens are skipped, so an empty path returns the root and "a..b" is the
		// same as "a.b".
		StringTokenizer st = new StringTokenizer( path, PATH_SEPARATOR );
		SettingsNode parent = rootNode;
		while( st.hasMoreTokens() ) {
			parent = parent.findChild( st.nextToken() );
			if( parent == null )
				return null;
		}
		return parent;
	}

	public SettingsNode findByName( String key ) {
		return rootNode.findDescendant( key );
	}

	public void setValue( String key, String value ) {
		values.put( key, value );
	}

	public void removeValue( String key ) {
		values.remove( key );
	}

	public String[] getKeys() {
		// Returns a snapshot array in HashMap order, which is not sorted.
		return values.keySet().toArray( new String[values.size()] );
	}

	public String getValue( String key ) {
		return values.get( key );
	}

	public void addChangeListener( ChangeListener l ) {
		changeSupport.addChangeListener( l );
	}

	public void removeChangeListener( ChangeListener l ) {
		changeSupport.removeChangeListener( l );
	}

	/**
	 * Neither setValue nor tree changes notify listeners, so callers such as the import must call
	 * this themselves.
	 */
	public void fireChanged() {
		changeSupport.fireStateChanged();
	}
}
