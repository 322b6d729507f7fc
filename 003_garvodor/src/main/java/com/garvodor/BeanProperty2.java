package com.garvodor;

/**
 * Group property "Bean" with sorted children.
 */
public class BeanProperty2
	extends ColoredGroupProperty
{
	public BeanProperty2( BindingHandle[] delegates ) {
		// Passes true, so the children are sorted in place by display name.
		super( "bean", "Bean", AppContext.getBeanGroupColor(), delegates, true );
	}
}
