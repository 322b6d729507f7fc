package com.garvodor;

public class ByteArrayClassLoader
	extends ClassLoader
{
	public ByteArrayClassLoader(ClassLoader parent) {
		super(parent);
	}

	/**
	 * Reached only for classes the parent can't load. The bytes come from ProxyGenerator (an empty
	 * class of that name).
	 */
	@Override
	protected Class<?> findClass(String name) {
		byte[] b = ProxyGenerator.createEmptyClass(name);
		return defineClass(name, b, 0, b.length);
	}
}
