/*
 * Keeps preference stores per owner, keyed by DataSource. A request is resolved by walking from a
 * document up through its parents to the first level that should hold the store. Results are
 * cached per owner in a weak map, where a shared sentinel marks levels that were checked and
 * rejected, and the last result is kept for a fast repeat. setFlag switches a level's store on or
 * off, drops the cached entries and notifies listeners. The store maps and the last-result cache
 * are guarded by the class lock, and the listener list by its own lock.
 */
package com.garvodor;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class PreferenceStore
	implements PreferenceSource
{
	/**
	 * For each owner, a weak map from a DataSource to its resolved store, or to nullStore when
	 * that level was checked and holds none.
	 */
	private static final Map<Object,Map<DataSource,PreferenceStore>> storesByOwner = new HashMap<>();
	/**
	 * Flat list of pairs: an owner at each even index and its listener at the next odd index.
	 */
	private static final ArrayList<Object> listeners = new ArrayList<>();

	private static final PreferenceStore nullStore = new PreferenceStore( null );

	static {
		// Any filter-model change discards every cached store and notifies each owner.
		FilterModel.getInstance().addChangeListener( ev -> clear() );
	}

	private static DataSource defaultRoot;

	public static synchronized void setDefaultRoot( DataSource root ) {
		assert defaultRoot == null;
		defaultRoot = root;
	}

	public static synchronized void reset() {
		defaultRoot = null;
		storesByOwner.clear();
		listeners.clear();
		clearCacheFor( null );
	}

	protected static synchronized <T extends PreferenceStore> T getStore( Class<T> type, Object owner, String nodeName, String key, DataSource root ) {
		if( root == null )
			root = defaultRoot;
		assert( root != null );

		// check if requested store is the same as the last requested store
		if( lastOwner == owner && lastRoot.get() == root )
			return (T) lastStore;

		// Weak keys let an unreferenced DataSource drop out of the cache without explicit removal.
		Map<DataSource,PreferenceStore> roots = storesByOwner.computeIfAbsent( owner, x -> new WeakHashMap<>() );
		DataSource origRoot = root;
		while( true ) {
			// check if requested store was previously instantiated
			PreferenceStore prefs = roots.get( root );
			if( prefs != null && prefs != nullStore ) {
				rememberLast( owner, origRoot, prefs );
				return (T) prefs;
			}

			DataSource parent = root.getParent();
			if( prefs != nullStore ) {
				Preferences rootPreferences = root.getPreferences();
				if( rootPreferences != null ) {
					// check whether requested store should be stored in or underneath current document
					Preferences p = null;
					// A level holds the store when it is the top level, when its node has key set
					// to true, or when a registered default group applies. Otherwise the search
					// moves on to the parent.
					if( parent == null ||
						(PreferencesUtils.nodeExists( rootPreferences, nodeName ) &&
						 (p = rootPreferences.node( nodeName )).getBoolean( key, false )) ||
						hasDefaultValue( rootPreferences, nodeName, key ))
					{
						if( p == null )
							p = rootPreferences.node( nodeName );
						prefs = instantiate( type, p );
						roots.put( root, prefs );
						rememberLast( owner, origRoot, prefs );
						return (T) prefs;
					}
				}

				// try next document
				roots.put( root, nullStore );
			}
			// Levels already marked nullStore skip the preference check and go straight to their
			// parent.
			root = parent;
		}
	}

	private static <T extends PreferenceStore> T instantiate( Class<T> type, Preferences p ) {
		try {
			Constructor<T> constructor = type.getDeclaredConstructor( Preferences.class );
			// Subclasses need a constructor that takes Preferences, which may be non-public
			// because access is forced; any reflection failure is rethrown unchecked.
			constructor.setAccessible( true );
			return constructor.newInstance( p );
		} catch( Exception ex ) {
			throw new RuntimeException( ex );
		}
	}

	protected static synchronized boolean hasStore( Object owner, DataSource root ) {
		if( root == null )
			root = defaultRoot;
		assert( root != null );

		Map<DataSource,PreferenceStore> roots = storesByOwner.get( owner );
		if( roots == null )
			return false;

		PreferenceStore prefs = roots.get( root );
		return prefs != null && prefs != nullStore;
	}

	protected static void setFlag( boolean flag, Object owner, String nodeName, String key, DataSource root ) {
		if( root == null )
			root = defaultRoot;
		assert( root != null );
		// Only non-top levels can be switched, because the top level holds a store regardless of
		// the flag.
		assert( root.getParent() != null );

		synchronized( PreferenceStore.class ) {
			clearCacheFor( owner );

			Preferences rootPreferences = root.getPreferences();
			assert( rootPreferences != null );

			if( flag ) {
				Preferences p = rootPreferences.node( nodeName );
				p.putBoolean( key, true );
			} else {
				if( PreferencesUtils.nodeExists( rootPreferences, nodeName ) )
					rootPreferences.node( nodeName ).remove( key );
			}

			Map<DataSource,PreferenceStore> roots = storesByOwner.get( owner );
			if( roots != null ) {
				// The old store at this level is dropped, removed and flushed, so the next
				// getStore resolves again from the changed flag.
				PreferenceStore prefs = roots.remove( root );
				if( prefs != null && prefs != nullStore ) {
					prefs.remove();
					prefs.flush();
				}
			}
		}

		// Listeners are called outside the class lock.
		fireChanged( owner, null );
	}

	private static Object lastOwner;
	private static WeakReference<DataSource> lastRoot;
	private static PreferenceStore lastStore;

	private static synchronized void rememberLast( Object owner, DataSource root, PreferenceStore store ) {
		lastOwner = owner;
		lastRoot = new WeakReference<>( root );
		lastStore = store;
	}

	private static synchronized void clearCacheFor( Object owner ) {
		if( owner == null || owner == lastOwner ) {
			lastOwner = null;
			lastRoot = null;
			lastStore = null;
		}
	}

	protected static void addListener( Object owner, ValueListener listener ) {
		synchronized( listeners ) {
			listeners.add( owner );
			listeners.add( listener );
		}
	}

	protected static void addListenerFirst( Object owner, ValueListener listener ) {
		synchronized( listeners ) {
			listeners.add( 0, owner );
			listeners.add( 1, listener );
		}
	}

	protected static void removeListener( Object owner, ValueListener listener ) {
		synchronized( listeners ) {
			int n = listeners.size();
			// Removes only the first matching pair; the owner is matched by identity and the
			// listener by equals.
			for( int i = 0; i < n; i += 2 ) {
				if( listeners.get( i ) == owner && listeners.get( i+1 ).equals( listener ) ) {
					listeners.remove( i+1 );
					listeners.remove( i );
					break;
				}
			}
		}
	}

	protected static void fireChanged( Object owner, String key ) {
		Object[] list;
		synchronized( listeners ) {
			// Delivery runs on a snapshot, so a listener may add or remove listeners while it is
			// being called; all of an owner's listeners share one event object.
			list = listeners.toArray();
		}

		ValueEvent ev = null;
		for( int i = 0; i < list.length; i += 2 ) {
			if( list[i] == owner ) {
				if( ev == null )
					ev = new ValueEvent( owner, key );
				((ValueListener)list[i+1]).valueChanged2( ev );
			}
		}
	}

	public static void clear() {
		Object[] owners;

		synchronized( PreferenceStore.class ) {
			owners = storesByOwner.keySet().toArray();
			storesByOwner.clear();
			clearCacheFor( null );
		}

		for( Object owner : owners )
			fireChanged( owner, null );
	}

	public static void forgetOwner( Object owner ) {
		synchronized( PreferenceStore.class ) {
			storesByOwner.remove( owner );
			clearCacheFor( owner );
		}

		fireChanged( owner, null );
	}

	protected final Preferences preferences;

	protected PreferenceStore( Preferences preferences ) {
		this.preferences = preferences;
	}

	protected void remove() {
	}

	public void flush() {
		try {
			preferences.flush();
		} catch( BackingStoreException ex ) {
			// ignore
		}
	}

	//---- default values ------------------------------------------------------

	private static final ArrayList<Map<String,String>> defaultValues = new ArrayList<>();

	public static void addDefaults( HashMap<String,String> defaults ) {
		defaultValues.add( defaults );
	}

	/**
	 * Each defaults map pairs node names with keys. When a map contains this nodeName with this
	 * key, the level qualifies if any node named in that map has its key set to true here.
	 */
	private static boolean hasDefaultValue( Preferences rootPreferences, String nodeName, String key ) {
		for( Map<String,String> map : defaultValues ) {
			String defaultKey = map.get( nodeName );
			if( defaultKey != null && defaultKey.equals( key ) ) {
				for( Map.Entry<String,String> e : map.entrySet() ) {
					if( PreferencesUtils.nodeExists( rootPreferences, e.getKey() ) &&
						rootPreferences.node( e.getKey() ).getBoolean( e.getValue(), false ) )
					{
						return true;
					}
				}
			}
		}
		return false;
	}
}
