/*
 * Declares a labeled source of items, listable optionally sorted, that also maps classes.
 */
package com.garvodor;

public interface ClassLookup
{
	LabeledValue[] listItems( boolean sort );

	String getLabel();

	Class<?> mapClass( Class<?> cls );
}
