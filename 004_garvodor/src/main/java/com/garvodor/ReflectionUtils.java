package com.garvodor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Looks up classes and members of the host by name, so that code runs against host versions
 * that lack them. The find and get methods return null where the class or member does not exist.
 */
public class ReflectionUtils
{
	public static Class<?> findClass( String className ) {
		if( className == null )
			return null;
		try {
			return Class.forName( className );
		} catch( ClassNotFoundException | LinkageError ex ) {
			return null;
		}
	}

	public static Method findStaticMethod( String className, String methodName, Class<?>... parameterTypes ) {
		return findMethod( findClass( className ), methodName, parameterTypes );
	}

	/**
	 * Finds a public method of the target's class.
	 */
	public static Method findMethod( Object target, String methodName, Class<?>... parameterTypes ) {
		return (target != null) ? findMethod( target.getClass(), methodName, parameterTypes ) : null;
	}

	private static Method findMethod( Class<?> cls, String methodName, Class<?>... parameterTypes ) {
		if( cls == null || methodName == null )
			return null;
		try {
			return cls.getMethod( methodName, parameterTypes );
		} catch( NoSuchMethodException ex ) {
			return null;
		}
	}

	public static Constructor<?> findConstructor( String className, Class<?>... parameterTypes ) {
		Class<?> cls = findClass( className );
		if( cls == null )
			return null;
		try {
			return cls.getConstructor( parameterTypes );
		} catch( NoSuchMethodException ex ) {
			return null;
		}
	}

	/**
	 * Invokes the method; an exception thrown by the method is passed on unchecked.
	 */
	public static Object invoke( Method method, Object target, Object... args ) {
		try {
			return method.invoke( target, args );
		} catch( InvocationTargetException ex ) {
			throw unchecked( ex.getCause() );
		} catch( IllegalAccessException ex ) {
			throw new IllegalStateException( ex );
		}
	}

	public static Object newInstance( Constructor<?> constructor, Object... args ) {
		try {
			return constructor.newInstance( args );
		} catch( InvocationTargetException ex ) {
			throw unchecked( ex.getCause() );
		} catch( IllegalAccessException | InstantiationException ex ) {
			throw new IllegalStateException( ex );
		}
	}

	public static Object getStaticFieldValue( String className, String fieldName ) {
		return getFieldValue( findClass( className ), null, fieldName );
	}

	/**
	 * Reads a field of the target, declared in its class or a superclass.
	 */
	public static Object getFieldValue( Object target, String fieldName ) {
		return (target != null) ? getFieldValue( target.getClass(), target, fieldName ) : null;
	}

	private static Object getFieldValue( Class<?> cls, Object target, String fieldName ) {
		if( fieldName == null )
			return null;
		for( Class<?> c = cls; c != null; c = c.getSuperclass() ) {
			try {
				Field field = c.getDeclaredField( fieldName );
				if( !field.trySetAccessible() )
					return null;
				return field.get( target );
			} catch( NoSuchFieldException ex ) {
				// look in superclass
			} catch( IllegalAccessException | RuntimeException ex ) {
				return null;
			}
		}
		return null;
	}

	public static Object getEnumConstant( Class<?> enumClass, String name ) {
		Object[] constants = enumClass.getEnumConstants();
		if( constants == null )
			return null;
		for( Object constant : constants ) {
			if( ((Enum<?>) constant).name().equals( name ) )
				return constant;
		}
		return null;
	}

	private static RuntimeException unchecked( Throwable ex ) {
		if( ex instanceof Error )
			throw (Error) ex;
		return (ex instanceof RuntimeException) ? (RuntimeException) ex : new IllegalStateException( ex );
	}
}
