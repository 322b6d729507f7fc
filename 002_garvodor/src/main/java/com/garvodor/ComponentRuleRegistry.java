/*
 * Holds one lazily created, process-wide set of rules. Each rule says whether a key applies to a
 * component: addKey enables a key for every component, and addClass enables it for instances of
 * given classes and their subclasses. matches checks global keys first and then the class set.
 * Every method synchronizes on the single instance.
 */
package com.garvodor;

import java.awt.Component;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Registry of keys that apply either to all components or to components
 * of particular classes.
 */
public class ComponentRuleRegistry {

	private static ComponentRuleRegistry instance;

	private Set<AnimationType> globalKeys = new HashSet<AnimationType>();
	/**
	 * Empty sets are removed in removeClass, so every map entry holds at least one class.
	 */
	private Map<AnimationType, Set<Class<?>>> classKeys = new HashMap<AnimationType, Set<Class<?>>>();

	public static synchronized ComponentRuleRegistry getInstance() {
		if( instance == null )
			instance = new ComponentRuleRegistry();

		return instance;
	}

	private ComponentRuleRegistry() {
	}

	public synchronized void addKey( AnimationType key ) {
		globalKeys.add( key );
	}

	public synchronized void addClass( AnimationType key, Class<?> cls ) {
		Set<Class<?>> set = classKeys.get( key );
		if( set == null ) {
			set = new HashSet<Class<?>>();
			classKeys.put( key, set );
		}
		set.add( cls );
	}

	public synchronized void addClasses( AnimationType key, Class<?>[] classes ) {
		// The nested addClass calls take the same monitor again, which Java allows.
		for( int i = 0; i < classes.length; i++ )
			addClass( key, classes[i] );
	}

	public synchronized void removeKey( AnimationType key ) {
		globalKeys.remove( key );
	}

	public synchronized void removeClass( AnimationType key, Class<?> cls ) {
		Set<Class<?>> set = classKeys.get( key );
		if( set == null )
			return;

		set.remove( cls );
		// Dropping the empty set lets matches return false straight from the null check.
		if( set.size() == 0 )
			classKeys.remove( key );
	}

	public synchronized void removeClasses( AnimationType key, Class<?>[] classes ) {
		for( int i = 0; i < classes.length; i++ )
			removeClass( key, classes[i] );
	}

	public synchronized boolean matches( AnimationType key, Component component ) {
		// A global key matches any component, whatever class rules it also has.
		if( globalKeys.contains( key ) )
			return true;

		Set<Class<?>> set = classKeys.get( key );
		if( set == null )
			return false;
		Class<?> cls = component.getClass();
		// Subclasses match too; for example, a registered JComponent matches a JButton instance.
		for( Class<?> allowed : set )
			if( allowed.isAssignableFrom( cls ) )
				return true;
		return false;
	}
}
