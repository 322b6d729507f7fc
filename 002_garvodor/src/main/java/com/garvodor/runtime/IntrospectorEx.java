package com.garvodor.runtime;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Introspects beans and caches the results as {@link BeanInfoEx}.
 * A hook (set by the designer) may change or replace the bean infos.
 */
public class IntrospectorEx
{
	/**
	 * Changes or replaces the bean info of a class after it has been introspected.
	 */
	public interface Hook
	{
		BeanInfo beanInfoCreated( Class<?> beanClass, BeanInfo beanInfo )
			throws IntrospectionException;
	}

	private static Hook hook;
	private static boolean hardRefCache;
	private static final Map<Class<?>, Object> cache = new WeakHashMap<>();

	private IntrospectorEx() {
	}

	public static void setHook( Hook hook ) {
		IntrospectorEx.hook = hook;
		flushCaches();
	}

	/**
	 * Keeps cached bean infos until the caches are flushed (by default the
	 * garbage collector may drop them).
	 */
	public static void useHardRefCache() {
		hardRefCache = true;
	}

	public static BeanInfoEx getBeanInfoEx( Class<?> beanClass )
		throws IntrospectionException
	{
		synchronized( cache ) {
			Object cached = cache.get( beanClass );
			if( cached instanceof SoftReference )
				cached = ((SoftReference<?>) cached).get();
			if( cached != null )
				return (BeanInfoEx) cached;
		}

		BeanInfo beanInfo = Introspector.getBeanInfo( beanClass );
		if( hook != null )
			beanInfo = hook.beanInfoCreated( beanClass, beanInfo );
		BeanInfoEx beanInfoEx = (beanInfo instanceof BeanInfoEx)
			? (BeanInfoEx) beanInfo
			: new BeanInfoEx( beanInfo );

		synchronized( cache ) {
			cache.put( beanClass, hardRefCache ? beanInfoEx : new SoftReference<>( beanInfoEx ) );
		}
		return beanInfoEx;
	}

	/**
	 * Flushes all cached bean infos.
	 */
	public static void flushCaches() {
		synchronized( cache ) {
			cache.clear();
		}
		Introspector.flushCaches();
	}

	/**
	 * Flushes the cached bean infos of all classes loaded by the given class
	 * loader (or by one of its child loaders).
	 */
	public static void flushCaches( ClassLoader classLoader ) {
		synchronized( cache ) {
			for( Iterator<Class<?>> it = cache.keySet().iterator(); it.hasNext(); ) {
				Class<?> cls = it.next();
				if( isLoadedBy( cls, classLoader ) ) {
					it.remove();
					Introspector.flushFromCaches( cls );
				}
			}
		}
	}

	private static boolean isLoadedBy( Class<?> cls, ClassLoader classLoader ) {
		for( ClassLoader loader = cls.getClassLoader(); loader != null; loader = loader.getParent() ) {
			if( loader == classLoader )
				return true;
		}
		return false;
	}
}
