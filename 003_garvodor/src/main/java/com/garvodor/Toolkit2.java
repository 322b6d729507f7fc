package com.garvodor;

import java.util.concurrent.Callable;

/**
 * Toolkit factory for abstracted node model (Swing, JavaFX).
 *
 * @see ComponentNode
 */
public interface Toolkit2
{
	String getName();
	String getFormType();
	boolean isAvailable();

	/**
	 * Unlike invokeLater, invokeAndWait returns the callable's result and declares that it may
	 * throw.
	 */
	void invokeLater( Runnable runnable );
	<V> V invokeAndWait( Callable<V> callable ) throws Exception;

	Class<?> getComponentClass();
	boolean isSupportedClass( Class<?> cls );
	boolean isComponent( Object component );
	boolean isContainer( Object component );
	ComponentNode wrapComponent( Object component );
	LayoutNode wrapLayout( Object layout );

	String getClassLabel( Class<?> cls );

	boolean isDesignTimeSupported();
	boolean isStyleSupported();
	boolean isRuntimeAvailable();

	/** whether forms of this toolkit may have data bindings (the bindings of the properties view) */
	boolean supportsBindings();
	/** whether the texts of forms of this toolkit may be externalized into resource bundles */
	boolean supportsStrings();

	/** creates an instance of 'cls' for 'bean' or returns null if this toolkit has none */
	<T> T createInstances( Class<T> cls, Object... bean );

	/** returns an instance of 'cls' for 'bean' or null if no instance found for this toolkit */
	<LT> LT findInstance( Class<LT> cls, Class<?> bean );

	/** returns an implementation class for 'cls' for 'bean' or null if no such implementation class found for this toolkit */
	<LT> Class<? extends LT> findImplementation( Class<LT> cls, Class<?> bean );
}
