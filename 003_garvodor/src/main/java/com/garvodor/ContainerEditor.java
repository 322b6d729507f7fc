package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Component;
import java.beans.PropertyDescriptor;

/**
 * The design-time editor of one container of the form (its layout handler as the actions, the
 * component tree and the properties view use it): the container's view on the canvas, batched
 * updates, what it accepts, and the properties it adds to its children.
 */
public interface ContainerEditor
{
	/**
	 * The container's view on the design canvas.
	 */
	Component getView();

	/**
	 * Brackets several model changes, so that the container is laid out once at the end.
	 */
	void beginUpdate();
	void endUpdate();

	/**
	 * Brackets one change of the container's layout.
	 */
	void beginChange();
	void endChange();

	int getComponentIndex( FormComponent component );
	boolean acceptsClass( Class<?> cls );
	boolean acceptsComponent( FormComponent component );

	/**
	 * The properties of the container's layout.
	 */
	PropertyDescriptor[] getPropertyDescriptors();

	/**
	 * The properties that the layout adds to the children of the given containers (their
	 * constraints).
	 */
	BindingHandle[] getChildProperties( FormContainer[] containers );
}
