/*
 * Number property editor for Float values, created with a null second argument.
 */
package com.garvodor;

public class FloatEditor
	extends NumberPropertyEditor
{
	public FloatEditor() {
		super(Float.class, null);
	}
}
