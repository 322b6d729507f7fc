package com.garvodor;

/**
 * Defines classes from bytes created by {@link ProxyGenerator}.
 */
public class ByteSourceClassLoader
		extends ClassLoader
{
	public ByteSourceClassLoader( ClassLoader parent ) {
		super( parent );
	}

	@Override
	protected Class<?> findClass( String name ) {
		// Reached only after the parent failed to load the name; any name gets a freshly generated
		// class.
		byte[] bytes = ProxyGenerator.createEmptyClass( name );
		return defineClass( name, bytes, 0, bytes.length );
	}
}
