/*
 * Number property editor bound to Long values, passing null as the second argument.
 */
package com.garvodor;

public class LongColumn
	extends NumberPropertyEditor
{
	public LongColumn() {
		super(Long.class, null);
	}
}
