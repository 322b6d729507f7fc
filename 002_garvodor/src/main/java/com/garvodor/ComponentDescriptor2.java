package com.garvodor;

/**
 * Provides a component class and its spec.
 */
public interface ComponentDescriptor2
	extends ComponentDescriptor
{
	/**
	 * Adds the component class and its spec to ComponentDescriptor.
	 */
	Class<?> getComponentClass();

	ComponentWrapper2 getComponentSpec();
}
