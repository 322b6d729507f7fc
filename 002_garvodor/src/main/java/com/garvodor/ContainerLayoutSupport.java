package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

/**
 * Support for one layout manager: the container class it is used in, its layout class and where
 * a new component goes.
 */
public interface ContainerLayoutSupport
{
	String getContainerClassName();

	Class<?> getLayoutClass();

	void addComponent(FormContainer container, FormComponent formComponent);
}
