/*
 * Resolves classes by name through the given class loader and introspects them into extended bean
 * info. Any failure is logged at debug level and turned into a null result.
 */
package com.garvodor;

import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.IntrospectorEx;

/**
 * The default implementation of the {@link BeanInfoLookup} interface,
 * which loads classes using a class loader.
 */
public class BeanInfoLoader
	implements BeanInfoLookup
{
	private final ClassLoader classLoader;

	public BeanInfoLoader(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	@Override
	public BeanInfoEx getBeanInfo(Class<?> cls) {
		try {
			return IntrospectorEx.getBeanInfoEx(cls);
		} catch (Throwable ex) {
			Logger2.DEFAULT.debug(ex);
			return null;
		}
	}

	@Override
	public BeanInfoEx getBeanInfoByName(String className) {
		Class<?> cls = getClassByName(className);
		return (cls != null) ? getBeanInfo(cls) : null;
	}

	@Override
	public Class<?> getClassByName(String className) {
		if(className == null)
			return null;

		try {
			return loadClass(className);
		} catch (Throwable ex) {
			Logger2.DEFAULT.debug(ex);
			return null;
		}
	}

	protected Class<?> loadClass(String className) throws ClassNotFoundException {
		return classLoader.loadClass(className);
	}

	@Override
	public boolean hasClass(String className) {
		// A ProjectClassLoader answers with its own check; any other loader is asked for a
		// resource under the class name as given, which does not load the class.
		return (classLoader instanceof ProjectClassLoader)
			? ((ProjectClassLoader)classLoader).hasClass(className)
			: classLoader.getResource(className) != null;
	}
}
