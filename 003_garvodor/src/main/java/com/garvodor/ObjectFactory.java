package com.garvodor;

import com.garvodor.annotations.DesignCreate;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Factory for creating objects.
 */
public class ObjectFactory
{
	/**
	 * Create object factory implemented by toolkit or a default one
	 * (if not implemented by toolkit).
	 */
	public static ObjectFactory create( Toolkit2 toolkit, ClassLoader loader ) {
		// A factory supplied by the toolkit replaces this default completely; null means the
		// toolkit supplies none.
		ObjectFactory delegate = toolkit.createInstances( ObjectFactory.class, loader );
		return (delegate != null) ? delegate : new ObjectFactory( loader );
	}

	protected ObjectFactory( ClassLoader loader ) {
		this.loader = loader;
	}

	/**
	 * Create instance of a class.
	 */
	public Object newInstance( Class<?> cls )
		throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
	{
		// try static factory method
		Method createMethod = findCreateMethod( cls );
		// A static, parameterless method annotated with DesignCreate takes precedence over
		// constructors and over the abstract-class handling.
		if( createMethod != null )
			return createMethod.invoke( null );

		// abstract classes
		if( Modifier.isAbstract( cls.getModifiers() ) ) {
			// try to create abstract class
			Object obj = createAbstract( cls );
			if( obj != null )
				return obj;

			// fallback to abstract lists and maps
			if( cls == List.class )
				return Collections.emptyList();
			// Interfaces count as abstract, so List, Map and Set arrive here and get immutable
			// empty collections.
			if( cls == Map.class )
				return Collections.emptyMap();
			if( cls == Set.class )
				return Collections.emptySet();

			// instantiate abstract class
			if( loader instanceof ClassPathClassLoader )
				cls = ((ClassPathClassLoader)loader).defineRenamedClass( cls );
			else
				throw new InstantiationException( cls.getName() );
		}

		// IllegalAccessException retries through a non-public constructor; any other failure goes
		// to createOnFailure and is rethrown if that returns null.
		try {
			// try public constructor
			return cls.newInstance();
		} catch( IllegalAccessException ex ) {
			// try non-public constructor
			Constructor<?> constr = cls.getDeclaredConstructor();
			constr.setAccessible( true );
			return constr.newInstance();
		} catch( Exception ex ) {
			// try to create object on failure
			Object obj = createOnFailure( cls );
			if( obj != null )
				return obj;

			throw ex;
		}
	}

	/**
	 * Create an abstract class.
	 *
	 * @return <code>null</code> if class cannot be created.
	 */
	protected Object createAbstract( Class<?> cls ) {
		// Subclass hook; this default never creates anything.
		return null;
	}

	/**
	 * Create object on failure.
	 *
	 * @return <code>null</code> if class cannot be created.
	 */
	protected Object createOnFailure( Class<?> cls )
		throws IllegalAccessException, InstantiationException, InvocationTargetException
	{
		return null;
	}

	/**
	 * Results are cached per class by identity, including null, so a class without a create method
	 * is only searched once.
	 */
	private Method findCreateMethod( Class<?> cls ) {
		if( skipCreateMethod( cls ) )
			return null;

		// create cache on first use
		if( createMethodCache == null )
			createMethodCache = new IdentityHashMap<>();

		// find from cache
		if( createMethodCache.containsKey( cls ) )
			return createMethodCache.get( cls );

		// search for annotated static method
		Method foundMethod = null;
		for( Method m : cls.getDeclaredMethods() ) {
			// The first matching method wins, and the order of getDeclaredMethods is unspecified,
			// so a class should declare only one.
			if( Modifier.isStatic( m.getModifiers() ) &&
				m.getParameterTypes().length == 0 &&
				!m.getReturnType().isPrimitive() &&
				m.isAnnotationPresent( DesignCreate.class ) )
			{
				m.setAccessible( true );
				foundMethod = m;
				break;
			}
		}

		createMethodCache.put( cls, foundMethod );
		return foundMethod;
	}

	/**
	 * Returns whether to skip searching for a static create method in the given class.
	 */
	protected boolean skipCreateMethod( Class<?> cls ) {
		return false;
	}


	private final ClassLoader loader;
	private IdentityHashMap<Class<?>,Method> createMethodCache;
}
