package com.garvodor;

public class ByteArrayClassLoader
	extends ClassLoader
{
	public ByteArrayClassLoader(ClassLoader parent) {
		super(parent);
	}

	/**
	 * Reached only for classes the parent can't load. The bytes come from ClassBytes and must not
	 * be null.
	 */
	@Override
	protected Class<?> findClass(String name) {
		byte[] b = ClassBytes.getClassBytes(name);
		return defineClass(name, b, 0, b.length);
	}
}
