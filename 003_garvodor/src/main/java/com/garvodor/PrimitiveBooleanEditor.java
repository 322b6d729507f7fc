/*
 * BooleanEditor for the primitive boolean type, which always gets plain true or false literals.
 */
package com.garvodor;

public class PrimitiveBooleanEditor
	extends BooleanEditor
{
	public PrimitiveBooleanEditor()
	{
		super( true );
	}
}
