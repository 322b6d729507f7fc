/*
 * Reads serialized form objects while holding a ClassLoaderContext; class resolution falls through
 * to the default ObjectInputStream lookup for every descriptor, array types included.
 */
package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

class FormObjectInputStream
	extends ObjectInputStream
{
	final ClassLoaderContext loaderContext;

	FormObjectInputStream( ClassLoaderContext loaderContext, InputStream in ) throws IOException {
		super( in );
		this.loaderContext = loaderContext;
	}

	@Override
	protected Class<?> resolveClass( ObjectStreamClass desc )
		throws IOException, ClassNotFoundException
	{
		if( desc.getName().startsWith( "[" ) ) {
		}

		return super.resolveClass( desc );
	}
}
