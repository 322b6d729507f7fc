/*
 * Never reports a previous sibling. The first child is index 0 of a non-empty container;
 * non-containers and empty containers give null.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

class FirstChildNavigator
	extends ComponentNavigator
{
	@Override
	public FormComponent getPreviousSibling( final FormComponent component ) {
		return null;
	}

	@Override
	public FormComponent getFirstChild( final FormComponent component ) {
		return component instanceof FormContainer && ( ( FormContainer )component ).getComponentCount() > 0
			? ( ( FormContainer )component ).getComponent( 0 )
			: null;
	}
}
