/*
 * ComponentEntry that marks itself as a type entry; the constructor passes all of its arguments to
 * the superclass.
 */
package com.garvodor;

public class ComponentTypeEntry
	extends ComponentEntry
{
	public ComponentTypeEntry( GridModel2 model, Class<? extends LayoutCalculator> layoutCalculator, Backdrop backdrop ) {
		super( model, layoutCalculator, backdrop );
	}

	@Override
	boolean isTypeEntry() {
		return true;
	}
}
