/*
 * Tests whether a form container is supported, then applies a named property to it.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

public interface ContainerPropertyHandler
{
	boolean acceptsContainer( FormContainer container );

	void applyProperty( FormContainer container, String name, FormDesignContext designContext );
}
