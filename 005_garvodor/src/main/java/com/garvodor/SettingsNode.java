/*
 * Forms a tree of settings entries, each with a key, title and description and a source for its
 * editor component: either a fixed class or a ClassProvider resolved on demand. Nodes link back to
 * their parent and keep children in insertion order, and keys are looked up among direct children
 * or through the whole subtree. Components are built by reflection, through a configure call, a
 * no-argument constructor or a single-argument constructor, depending on the class and the
 * parameters.
 */
package com.garvodor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Node that may be displayed in a settings tree.
 */
public class SettingsNode
{
	private final String key;
	private final String title;
	private final String description;
	private final Class<?> componentClass;
	private final ClassProvider classFactory;
	/**
	 * Stays null until the first addChild.
	 */
	private ArrayList<SettingsNode> children;
	private SettingsNode parent;
	
	public SettingsNode( String key, String description, Class<?> componentClass ) {
		this( key, null, description, componentClass );
	}

	public SettingsNode( String key, String title, String description, Class<?> componentClass ) {
		this.key = key;
		this.title = title;
		this.description = description;
		this.componentClass = componentClass;
		this.classFactory = null;
	}

	public SettingsNode( String key, String title, String description, ClassProvider classFactory ) {
		this.key = key;
		this.title = title;
		this.description = description;
		this.componentClass = null;
		this.classFactory = classFactory;
	}

	/**
	 * Copies only the descriptive fields and the class source; the copy starts without a parent or
	 * children.
	 */
	public SettingsNode( SettingsNode node ) {
		this.key = node.key;
		this.title = node.title;
		this.description = node.description;
		this.componentClass = node.componentClass;
		this.classFactory = node.classFactory;
	}
	
	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public Class<?> getComponentClass() {
		return componentClass;
	}

	public JComponent createComponent( Object params )
		throws ClassNotFoundException, IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException
	{
		// When a provider is present it is used instead of the fixed class, and it is asked again
		// on each call.
		Class<?> componentClass;
		if( classFactory != null )
			componentClass = classFactory.resolveClass();
		else
			componentClass = this.componentClass; 

		return createComponent( componentClass, key, params, null );
	}

	/**
	 * A ConfigurableComponent is made with its no-argument constructor and then configured with
	 * key, params and properties; for any other class, key and properties are ignored and only
	 * params chooses the constructor.
	 */
	public static JComponent createComponent( Class<?> clazz, String key, Object params, Map<String, Object> properties )
		throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
	{
		// if component supports special configure method ...
		if( ConfigurableComponent.class.isAssignableFrom( clazz ) ) {
			// ... use it
			JComponent component = (JComponent) clazz.newInstance();
			((ConfigurableComponent)component).configure( key, params, properties );
			return component;
		}

		if( params == null ) {
			try {
				return (JComponent) clazz.newInstance();
			} catch( InstantiationException ex ) {
				// if there is only one constructor
				Constructor<?>[] constructors = clazz.getConstructors();
				// If no-argument instantiation fails, a class with exactly one public constructor
				// of one parameter gets null for that parameter; anything else rethrows the
				// original exception.
				if( constructors.length == 1 ) {
					// support single-parameter constructor like Constructor(final String cmd)
					Class<?>[] paramTypes = constructors[0].getParameterTypes();
					if( paramTypes.length == 1 )
						return (JComponent) constructors[0].newInstance( new Object[] { null } );
				}
				throw ex;
			}
		}

		Class<?> paramClass = params.getClass();

		// try to find compatible constructor
		Constructor<?> constructor = null;
		for( Constructor<?> c : clazz.getConstructors() ) {
			Class<?>[] paramTypes = c.getParameterTypes();
			// Takes the first public one-parameter constructor whose type accepts the runtime
			// class of params; e.g. String params match a constructor taking Object or
			// CharSequence, whichever getConstructors lists first.
			if( paramTypes.length == 1 && paramTypes[0].isAssignableFrom( paramClass ) ) {
				constructor = c;
				break;
			}
		}
		if( constructor == null )
			constructor = clazz.getConstructor( paramClass );

		return (JComponent) constructor.newInstance( params );
	}

	public int getChildCount() {
		return children != null ? children.size() : 0;
	}

	public SettingsNode getChild( int index ) {
		// The index must be below getChildCount.
		return children.get( index );
	}

	public SettingsNode[] getChildren()
	{
		if( children == null )
			return new SettingsNode[0];

		return children.toArray( new SettingsNode[children.size()] );
	}

	public SettingsNode getParent() {
		return parent;
	}

	public boolean isLeaf() {
		return children == null || children.size() == 0;
	}

	public void addChild( SettingsNode child )
	{
		// A child may have only one parent; removeChild detaches it first.
		assert child.parent == null;
		if( children == null )
			children = new ArrayList<SettingsNode>();
		children.add( child );

		child.parent = this;
	}

	public void removeChild( SettingsNode child )
	{
		if( children == null )
			return;
		children.remove( child );

		child.parent = null;
	}

	public void removeChildByKey( String key )
	{
		SettingsNode child = findChild( key );
		if( child == null )
			return;
		children.remove( child );

		child.parent = null;
	}

	public SettingsNode findChild( String key )
	{
		if( children == null )
			return null;

		for( int i = 0; i < children.size(); i++ ) {
			SettingsNode node = children.get( i );
			if( node.getKey().equals( key ) )
				return node;
		}
		return null;
	}

	/**
	 * Searches depth first in pre-order: a child is tested, then its whole subtree, before the
	 * next sibling, so a deep match under an earlier child beats a direct child listed later. This
	 * node itself is never tested.
	 */
	public SettingsNode findDescendant( String key )
	{
		if( children == null )
			return null;

		for( int i = 0; i < children.size(); i++ ) {
			SettingsNode child = children.get( i );
			if( child.getKey().equals( key ) )
				return child;
			SettingsNode node = child.findDescendant( key );
			if( node != null )
				return node;
		}
		return null;
	}
}
