package com.garvodor.runtime;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Creates copies of property values, so that several components do not share
 * one mutable value.
 */
public class ObjectCloner
{
	private ObjectCloner() {
	}

	/**
	 * Returns a copy of the given object. Immutable values (strings, numbers,
	 * enums, ...) and objects that can be neither cloned nor serialized are
	 * returned as they are. Arrays are copied element by element, cloneable
	 * objects are cloned and serializable objects are serialized and read back.
	 *
	 * @throws IllegalArgumentException if cloning or serializing fails
	 */
	public static Object cloneObject( Object obj ) {
		if( obj == null || isImmutable( obj ) )
			return obj;

		Class<?> cls = obj.getClass();
		if( cls.isArray() ) {
			int length = Array.getLength( obj );
			Object copy = Array.newInstance( cls.getComponentType(), length );
			boolean primitive = cls.getComponentType().isPrimitive();
			for( int i = 0; i < length; i++ ) {
				Object element = Array.get( obj, i );
				Array.set( copy, i, primitive ? element : cloneObject( element ) );
			}
			return copy;
		}

		if( obj instanceof Cloneable ) {
			try {
				Method cloneMethod = cls.getMethod( "clone" );
				return cloneMethod.invoke( obj );
			} catch( NoSuchMethodException ex ) {
				// clone() not public: try serialization
			} catch( Exception ex ) {
				throw new IllegalArgumentException( "Failed to clone " + cls.getName(), ex );
			}
		}

		if( obj instanceof Serializable )
			return serializeCopy( obj );

		return obj;
	}

	private static boolean isImmutable( Object obj ) {
		return obj instanceof String ||
			obj instanceof Number && obj.getClass().getName().startsWith( "java.lang." ) ||
			obj instanceof Boolean ||
			obj instanceof Character ||
			obj instanceof Enum ||
			obj instanceof Color ||
			obj instanceof Font ||
			obj instanceof Class;
	}

	private static Object serializeCopy( Object obj ) {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			try( ObjectOutputStream out = new ObjectOutputStream( bout ) ) {
				out.writeObject( obj );
			}

			ClassLoader loader = obj.getClass().getClassLoader();
			try( ObjectInputStream in = new LoaderObjectInputStream( new ByteArrayInputStream( bout.toByteArray() ), loader ) ) {
				return in.readObject();
			}
		} catch( IOException | ClassNotFoundException | RuntimeException ex ) {
			throw new IllegalArgumentException( "Failed to clone " + obj.getClass().getName(), ex );
		}
	}

	//---- class LoaderObjectInputStream ----

	private static class LoaderObjectInputStream
		extends ObjectInputStream
	{
		private final ClassLoader loader;

		LoaderObjectInputStream( InputStream in, ClassLoader loader ) throws IOException {
			super( in );
			this.loader = loader;
		}

		@Override
		protected Class<?> resolveClass( ObjectStreamClass desc ) throws IOException, ClassNotFoundException {
			if( loader != null ) {
				try {
					return Class.forName( desc.getName(), false, loader );
				} catch( ClassNotFoundException ex ) {
					// fall back to default
				}
			}
			return super.resolveClass( desc );
		}
	}
}
