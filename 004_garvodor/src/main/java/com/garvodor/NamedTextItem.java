/*
 * Subclass of FormException that can be built with no argument or with one name string.
 */
package com.garvodor;

public class NamedTextItem
	extends FormException
{
	public NamedTextItem() {}

	public NamedTextItem( String name ) {
		super( name );
	}
}
