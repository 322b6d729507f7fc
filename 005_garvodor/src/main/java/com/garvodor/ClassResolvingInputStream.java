/*
 * Deserializes objects using the standard ObjectInputStream class lookup and keeps a reference to
 * the owning form loader. resolveClass hands every class, array names included, to the default
 * resolution.
 */
package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

class ClassResolvingInputStream extends ObjectInputStream
{
	final NetBeansFormLoader owner;

	ClassResolvingInputStream( NetBeansFormLoader loader, InputStream in ) throws IOException {
		super( in );
		owner = loader;
	}

	@Override
	protected Class<?> resolveClass( ObjectStreamClass desc ) throws IOException, ClassNotFoundException {
		String className = desc.getName();
		if( className.startsWith( "[" ) ) {
			// array classes get no special handling
		}
		return super.resolveClass( desc );
	}
}
