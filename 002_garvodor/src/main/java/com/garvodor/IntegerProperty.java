package com.garvodor;

/**
 * Property editor for integer values.
 */
public class IntegerProperty
	extends NumberPropertyEditor
{
	/**
	 * Values are boxed Integer instances, and the second argument is left null.
	 */
	public IntegerProperty() {
		super( Integer.class, null );
	}
}
