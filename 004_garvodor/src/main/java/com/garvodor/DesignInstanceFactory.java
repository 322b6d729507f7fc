package com.garvodor;

import com.garvodor.annotations.DesignCreate;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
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
 * Factory for instantiating components at design-time.
 *
 * Instantiates components for editing and preview in JFormDesigner
 *
 */
public class DesignInstanceFactory {

    private final ClassLoader loader;
    private IdentityHashMap<Class<?>, Method> methodCache;

    /**
     * Creates a {@code DesignInstanceFactory} for the given {@link ExtensionRegistry} and {@link ClassLoader}.
     *
     * @param context the registry used to look for a provided factory
     * @param loader the classloader used to look for the factory or to load classes
     *
     * @return the created {@code DesignInstanceFactory}
     */
    public static DesignInstanceFactory create(ExtensionRegistry context, ClassLoader loader) {
        // A factory registered for this loader replaces the default one entirely.
        DesignInstanceFactory factory = context.lookup( DesignInstanceFactory.class, loader );
        return factory != null
            ? factory
            : new DesignInstanceFactory( loader );
    }

    /**
     * Constructor.
     *
     * @param loader the classloader used to look for the factory or to load classes
     */
    protected DesignInstanceFactory( ClassLoader loader ) {
        this.loader = loader;
    }

    /**
     * Creates an instance of the node for use in the editing environment.
     *
     * @param clazz the type the resulting object must derive from
     *
     * @return an instance of the node
     *
     * @throws InstantiationException if the object could not be instantiated
     * @throws IllegalAccessException if the object could not be instantiated
     * @throws InvocationTargetException if the object's constructor throws an exception
     * @throws NoSuchMethodException if there is no default constructor
     *
     * @see #findProvidedInstance(Class)
     */
    public Object instantiate(Class<?> clazz)
            throws UnsupportedEncodingException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // see if there is a @DesignCreate method
        Method designCreateMethod = findDesignCreateMethod( clazz );
        // A @DesignCreate method wins over everything else, even for abstract types and
        // interfaces.
        if( designCreateMethod != null )
            return designCreateMethod.invoke( null );

        if( Modifier.isAbstract( clazz.getModifiers() ) ) {
            // first, try to obtain instance provided for object or interface/class
            Object provided = findProvidedInstance( clazz );
            if( provided != null )
                return provided;
            else if( clazz == List.class )
                return Collections.emptyList();
            else if( clazz == Map.class )
                return Collections.emptyMap();
            else if( clazz == Set.class )
                return Collections.emptySet();
            else if( loader instanceof DesignClassLoader ) {
                // obtain dummy implementation class
                DesignClassLoader helper = (DesignClassLoader) loader;
                // From here on the dummy class is used, including for instantiateFallback.
                clazz = helper.getDummyClass( clazz );
            } else
                throw new InstantiationException( clazz.getName() );
        }

        // if any messages printed to stderr, raise exception
        System.err.flush();
        // Stderr is process-wide. Output from other threads during construction is captured too.
        PrintStream defaultOut = System.err;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Auto-flush is on, and UTF-8 here must match the decoding when the output is echoed.
        System.setErr( new PrintStream( baos, true, "UTF-8" ) );
        Exception instantiationException;
        try {
            try {
                // try to instantiate object via default constructor
                return clazz.newInstance();
            } catch( IllegalAccessException ex ) {
                // try to get private constructor
                Constructor<?> constr;
                // NoSuchMethodException and exceptions from this constructor are thrown out of the
                // catch clause. The sibling catch does not see them, so they skip the fallback.
                constr = clazz.getDeclaredConstructor();
                constr.setAccessible( true );
                return constr.newInstance();
            } catch( Exception ex ) {
                // Other failures are kept so instantiateFallback can be tried first.
                instantiationException = ex;
            }
        } finally {
            // Runs on return as well, so stderr is always restored and captured output is echoed
            // to the real stream.
            System.err.flush();
            System.setErr( defaultOut );

            if( baos.size() > 0 ) {
                String msg = baos.toString( "UTF-8" );
                System.err.println( msg );
                // A throw from finally overrides a successful return, so this failure is raised
                // even when an instance was created.
                if( msg.contains( "UIDefaults.getUI() failed" ) )
                    throw sneakyThrow( new Exception( msg ) );
            }
        }

        // if instantiation threw an exception, try to obtain a fallback instance,
        // otherwise throw earlier exception
        Object fallback = instantiateFallback( clazz );
        // Only reached when construction failed with a caught exception.
        if( fallback != null )
            return fallback;

        // Rethrows the original checked exception without wrapping it.
        throw sneakyThrow( instantiationException );
    }

    /**
     * Returns an instance of the type, or {@code null} if not found.
     * the default implementation returns always {@code null}.
     *
     * @param clazz the type the resulting object must derive from
     *
     * @return an instance of the type or {@code null}
     */
    protected Object findProvidedInstance(Class<?> clazz) {
        // Subclass hook for abstract types, consulted before the built-in empty collections.
        return null;
    }

    /**
     * Instantiates object as fallback if instantiation via constructor throws an exception.
     *
     * @param clazz the type the resulting object must derive from
     *
     * @return an instance of the type or {@code null}
     * 
     * @throws InstantiationException if the object could not be instantiated
     * @throws IllegalAccessException if the object could not be instantiated
     * @throws InvocationTargetException if the object's constructor throws an exception
     */
    protected Object instantiateFallback(Class<?> clazz)
            throws IllegalAccessException, InstantiationException, InvocationTargetException {
        return null;
    }

    private Method findDesignCreateMethod(Class<?> clazz) {
        // Skipped classes are not cached, so this check runs on every call.
        if( skipDesignCreate( clazz ) )
            return null;

        // Null results are cached as well, so a class without @DesignCreate is scanned only once.
        if( methodCache == null )
            methodCache = new IdentityHashMap<>();
        else if( methodCache.containsKey( clazz ) )
            return methodCache.get( clazz );

        Method method = null;
        // Only declared methods are scanned, so annotated methods in superclasses are not found.
        // getDeclaredMethods has no fixed order, so if several qualify, the one picked is
        // unspecified.
        for( Method m : clazz.getDeclaredMethods() ) {
            // check modifiers
            int modifiers = m.getModifiers();
            if( !Modifier.isStatic( modifiers ) )
                continue;

            // check parameters
            if( m.getParameterTypes().length != 0 )
                continue;

            // check return type
            Class<?> returnType = m.getReturnType();
            // void.class is primitive too, so void methods are excluded along with primitive
            // returns.
            if( returnType.isPrimitive() )
                continue;

            // check annotation
            if( m.isAnnotationPresent( DesignCreate.class ) ) {
                // Allows private @DesignCreate methods to be invoked.
                m.setAccessible( true );
                method = m;
                break;
            }
        }
        methodCache.put( clazz, method );
        return method;
    }

    /**
     * Determines whether to skip search for {@code @}{@link DesignCreate} methods in
     * the specified class.
     * The default implementation returns {@code false}.
     *
     * @param clazz the class that should be checked whether to skip
     *
     * @return whether to skip method
     */
    protected boolean skipDesignCreate( Class<?> clazz ) {
        return false;
    }

    // throws the given throwable without declaring it
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T {
        // The cast to T is erased, so any throwable passes unchanged. The RuntimeException return
        // type only lets callers write "throw", and the method never returns.
        throw (T) thrown;
    }
}
