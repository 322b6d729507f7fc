/*
 * Keeps a cache of class information for classpath classes and answers lookups against it.
 * getInstance hands out one instance per FormProject, substituting the registry's config when
 * given null, and keeps instances in a weak map keyed by that config. Lookups, source-file
 * resolution and scanning are delegated to the ClassInfoCache base. The public lookup methods
 * synchronize on the instance, so callers see each cache in a consistent state.
 */
package com.garvodor;

import java.io.File;
import java.util.WeakHashMap;

/**
 * Cached information about classpath classes.
 */
abstract class ClasspathRoots
	extends ClassInfoCache
{
	private static final int SEED = 1967551998;
	private static final int VERSION = 7;

	/**
	 * One lock object shared by every instance and visible to the whole package.
	 */
	static final CacheLock lock = new CacheLock();

	/**
	 * Created on the first getInstance call. Its weak keys let an entry disappear once its
	 * FormProject is no longer referenced elsewhere.
	 */
	private static WeakHashMap<FormProject,ClasspathRoots> instances;

	static ClasspathRoots getInstance( FormProject config )
	{
		if( config == null )
			config = ViewRegistry.getInstance().getConfig( null );

		if( instances == null )
			instances = new WeakHashMap<>();

		ClasspathRoots instance = instances.get( config );
		// Each config gets its own ConfigClasspathRoots on first request, and later calls with the
		// same config reuse it.
		if( instance == null ) {
			instance = new ConfigClasspathRoots( config );
			instances.put( config, instance );
		}
		return instance;
	}

	ClasspathRoots( ClasspathRoots parent )
	{
		// SEED and VERSION are passed to the base cache along with the parent.
		super( parent, SEED, VERSION );
	}

	@Override
	protected String getCacheName() {
        return "Classpath";
    }

	boolean containsClass( String name ) {
        return false;
    }

    synchronized ClassInfo[] findClasses( ClassNameFilter filter )
	{
		// Entries come back from the base as CacheEntry objects and are converted by toArray.
		return toArray( findEntries( filter ) );
	}

	synchronized ClassInfo[] findClassesByName( String[] names, ClassNameFilter filter )
	{
		return toArray( findEntriesByName( names, filter ) );
	}

	private boolean matchesClass( ClassInfo ci, String superClassName )
	{
		if( superClassName.equals( ci.className ) )
			return true;

		if( ci.superClassName == null )
			return false;

		if( superClassName.equals( ci.superClassName ) )
			return true;

		// check super class of ci (note: recursion!)
		ClassInfo superCi = findClassByName( ci.superClassName );
		if( superCi == null )
			return false;

		return matchesClass( superCi, superClassName );
	}

	private boolean matchesInterface( ClassInfo ci, String interfaceName )
	{
		// check interfaces
		if( ci.interfaceNames != null ) {
			for( String ii : ci.interfaceNames ) {
				if( interfaceName.equals( ii ) )
					return true;
			}
		}

		// check super class (note: recursion!)
		if( ci.superClassName != null ) {
			ClassInfo superCi = findClassByName( ci.superClassName );
			if( superCi != null )
				return matchesInterface( superCi, interfaceName );
		}

		return false;
	}

	/**
	 * Get information about a class.
	 */
	synchronized ClassInfo findClassByName( String name ) {
        return (ClassInfo) getEntry( name );
    }

    synchronized File getFile( ClassInfo ci ) {
        return getSourceFile( ci );
    }

    /**
     * Copies the entries into a ClassInfo array. An empty input returns the shared EMPTY_ARRAY
     * instead of a new array.
     */
    private ClassInfo[] toArray( CacheEntry[] lists )
	{
		if( lists.length == 0 )
			return ClassInfo.EMPTY_ARRAY;

		ClassInfo[] result = new ClassInfo[lists.length];
		// arraycopy checks each element's runtime type, so an entry that is not a ClassInfo raises
		// ArrayStoreException.
		System.arraycopy( lists, 0, result, 0, lists.length );
		return result;
	}

	void scan( ClasspathScanner scanner )
	{
		// Each scan starts with a fresh ScanState, so no scan state carries over between calls.
		scanEntries( scanner, new ScanState() );
	}

}
