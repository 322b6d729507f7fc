package com.garvodor;

import java.io.File;
import java.util.WeakHashMap;

/**
 * A cache of class names found in the classpath.
 */
abstract class ClassNameCache
	extends FormElement
{
	private static final int seed = 1967551998;
	private static final int kind = 7;

	/** allow a single cache for all JRE classes */
	static final JreClassNameCache jreClassNames = new JreClassNameCache();

	/** shared cache per FormProject */
	private static WeakHashMap<FormProject,ClassNameCache> classNameCaches;

	/**
	 * A null source means the application's default project.
	 */
	static ClassNameCache forSource( FormProject source ) {
		if( source == null )
			source = AppContext.getInstance().getContext( (Object) null );

		// Caches are held weakly per project and dropped once the project is no longer reachable.
		if( classNameCaches == null )
			classNameCaches = new WeakHashMap<>();

		ClassNameCache cache = classNameCaches.get( source );
		if( cache == null ) {
			// Every project cache has the shared JRE cache as its parent.
			cache = new FileClassNameCache( source );
			classNameCaches.put( source, cache );
		}
		return cache;
	}

	ClassNameCache( ClassNameCache parent ) {
		super( parent, seed, kind );
	}

	/**
	 * Get an array of ClassInfo matching specified criteria.
	 *
	 * @param filter  selection criteria
	 * @return array of classes; never <code>null</code>
	 */
	synchronized ClassInfo[] findClasses( ClassNameFilter filter ) {
		// An empty result returns the shared NONE array.
		return toClassInfos( findItems( filter ) );
	}

	synchronized ClassInfo[] findClassesIn( String[] containers, ClassNameFilter filter ) {
		return toClassInfos( findItemsIn( containers, filter ) );
	}

	/**
	 * Whether found class has given superclass or interface.
	 *
	 * @param clazz  found class
	 * @param name   fully qualified (case sensitive) class name of the superclass or interface
	 * @return whether found class has given superclass or interface
	 */
	boolean isAncestor( ClassInfo clazz, String name ) {
		// quick check against direct superclass/interface
		if( name.equals( clazz.className ) )
			return true;
		if( clazz.superName == null )
			return false;
		if( name.equals( clazz.superName ) )
			return true;

		// find superclass and continue with recursive check
		ClassInfo superClass = findClass( clazz.superName );
		// Walks superclasses only, not interfaces; a class named name counts as its own ancestor,
		// and a superclass not found in the cache ends the walk with false.
		return (superClass != null)
			? isAncestor( superClass, name )
			: false;
	}

	/**
	 * Whether found class (or superclass) implements the given interface.
	 *
	 * @param clazz  found class
	 * @param name   fully qualified (case sensitive) interface name
	 * @return whether found class (or superclass) implements the given interface
	 */
	final boolean implementsInterface( ClassInfo clazz, String name ) {
		// quick check against interfaces
		if( clazz.interfaceNames != null ) {
			for( String iname : clazz.interfaceNames ) {
				if( name.equals( iname ) )
					return true;
			}
		}

		// check superclass
		if( clazz.superName != null ) {
			// Only interface names listed directly on each class in the chain are compared;
			// interfaces those interfaces extend are not followed.
			ClassInfo superClass = findClass( clazz.superName );
			if( superClass != null )
				return implementsInterface( superClass, name );
		}

		return false;
	}

	synchronized ClassInfo findClass( String className ) {
		return (ClassInfo) findItem( className );
	}

	synchronized File getFile( ClassInfo clazz ) {
		return getItemFile( clazz );
	}

	private ClassInfo[] toClassInfos( FormItem[] items ) {
		if( items.length == 0 )
			return ClassInfo.NONE;

		ClassInfo[] classes = new ClassInfo[items.length];
		// Throws ArrayStoreException if an item is not a ClassInfo.
		System.arraycopy( items, 0, classes, 0, items.length );
		return classes;
	}

	@Override
	protected String getDisplayName() {
		return "Classpath";
	}

	void scan( NameConsumer nameConsumer ) {
		scan( nameConsumer, new ClassFileLoader() );
	}

	boolean isExcludedName( String path ) {
		return false;
	}
}
