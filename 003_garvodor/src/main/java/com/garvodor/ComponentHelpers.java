package com.garvodor;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * - a component is identified by a ComponentNode
 * - a ComponentNode wraps an AWT/Swing/JavaFX node (in Component)
 * - wrapping allowed by a Toolkit2
 */
public class ComponentHelpers
{
	private ComponentHelpers() {
	}

	/**
	 * Two separate wrappers of one component count as the same; two nulls also match.
	 */
	public static boolean isSameComponent( ComponentNode c1, ComponentNode c2 ) {
		if( c1 == c2 )
			return true;
		if( c1 == null || c2 == null )
			return false;
		return c1.getComponent() == c2.getComponent();
	}

	public static boolean isInstanceOf( ComponentNode c, Class<?> cls ) {
		return (c != null) ? cls.isInstance( c.getComponent() ) : false;
	}

	public static boolean isInstanceOf( LayoutNode l, Class<?> cls ) {
		return (l != null) ? cls.isInstance( l.getLayoutManager() ) : false;
	}

	public static Object unwrap( ComponentNode c ) {
		return (c != null) ? c.getComponent() : null;
	}

	public static Object unwrap( LayoutNode l ) {
		return (l != null) ? l.getLayoutManager() : null;
	}

	/** finds toolkit by name; or Swing toolkit if not found or null */
	public static Toolkit2 getToolkitOrDefault( String name ) {
		Toolkit2 toolkit = (name != null) ? ToolkitRegistry.findToolkit( name ) : null;
		return (toolkit != null) ? toolkit : ToolkitRegistry.getSwingToolkit();
	}

	/** asks all toolkits to create an instance of 'cls' for 'bean' and returns an array of all instances found */
	@SuppressWarnings( "unchecked" )
	public static <T> T[] createAll( Class<T> cls, Object... bean ) {
		ArrayList<T> array = new ArrayList<T>();
		for( Toolkit2 toolkit : ToolkitRegistry.getToolkits() ) {
			T instance = toolkit.createInstances( cls, bean );
			if( instance != null )
				array.add( instance );
		}
		// The array is created with cls as its element type so callers can use it as T[] without a
		// ClassCastException.
		return array.toArray( (T[])Array.newInstance( cls, array.size() ) );
	}

	/** asks all toolkits for an instance of 'cls' for 'bean' and returns the first instance found (or null) */
	public static <LT> LT createFromAnyToolkit( Class<LT> cls, Class<?> bean ) {
		for( Toolkit2 toolkit : ToolkitRegistry.getToolkits() ) {
			LT instance = toolkit.findInstance( cls, bean );
			if( instance != null )
				return instance;
		}
		return null; // not found
	}

	/** asks all toolkits for an implementation class for 'cls' for 'bean' (does not instantiate the class) and returns the first implementation found (or null) */
	public static <LT> Class<? extends LT> findImplementationClass( Class<LT> cls, Class<?> bean ) {
		for( Toolkit2 toolkit : ToolkitRegistry.getToolkits() ) {
			Class<? extends LT> implCls = toolkit.findImplementation( cls, bean );
			if( implCls != null )
				return implCls;
		}
		return null; // not found
	}
}
