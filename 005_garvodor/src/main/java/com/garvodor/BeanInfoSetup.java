package com.garvodor;

import com.garvodor.runtime.IntrospectorEx;

import java.beans.Introspector;
import java.util.ArrayList;

/**
 * Initializes the introspector hook.
 */
public class BeanInfoSetup {

	private static boolean initialized;
	private static final String[] extraBeanInfoPackages = {
		"com.garvodor.swing.beaninfo.awt",
		"com.garvodor.swing.beaninfo.swing",
		"com.garvodor.swing.beaninfo.jgoodies"
	};

	/**
	 * Synchronized together with the flag, so setup runs at most once.
	 */
	public static synchronized void initialize() {
		if( initialized )
			return;
		initialized = true;

		// set hook
		IntrospectorEx.setHook( new IntrospectorHook() );
		IntrospectorEx.useHardRefCache();

		// add extra bean info class path to introspector
		String[] searchPath = Introspector.getBeanInfoSearchPath();
		// The fixed extra packages are combined with the introspector's current search path.
		searchPath = StringUtils.concat( extraBeanInfoPackages, searchPath );
		Introspector.setBeanInfoSearchPath( searchPath );
		// Applies the current registry path as a change from an empty one.
		updateSearchPath( new String[0], SearchPathSettings.getBeanInfoSearchPath() );

		// register listener that updates the introspector search path if the search path registry is updated
		SearchPathSettings.addSearchPathListener( new BeanInfoPathListener() );
	}

	/**
	 * Removes each old entry by value (first occurrence only), then inserts the new entries in
	 * order at the front, so registry paths are searched first. The caches are flushed so that
	 * bean infos are looked up again.
	 */
	static void updateSearchPath( String[] oldBeanInfoPath, String[] newBeanInfoPath ) {
		// get introspector search path
		String[] searchPath = Introspector.getBeanInfoSearchPath();
		ArrayList<String> pathList = new ArrayList<String>();
		for( String path : searchPath )
			pathList.add( path );

		// remove the old class paths
		for( String old : oldBeanInfoPath )
			pathList.remove( old );

		// insert the new class paths at the beginning of the current class path
		for( int i = 0; i < newBeanInfoPath.length; i++ )
			pathList.add( i, newBeanInfoPath[i] );

		// update the introspector search path
		Introspector.setBeanInfoSearchPath( pathList.toArray( new String[pathList.size()] ) );

		// flush the introspector caches
		IntrospectorEx.flushCaches();
	}
}
