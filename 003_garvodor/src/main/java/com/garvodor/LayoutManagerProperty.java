/*
 * Represents a container's layout as a preferred property named "layout". It always counts as
 * modified and is expandable. Reading returns the container's layout; writing takes a layout class
 * name and changes the layout on a later event-queue turn, after a library check.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.EventQueue;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

/**
 * A property representing the FormContainer's layout manager
 * and its container-specific child properties.
 */
public class LayoutManagerProperty
	extends SimpleProperty
{
	DesignContext designer;
	private FormContainer container;
	private ContainerNode layoutSource;

	public LayoutManagerProperty(DesignContext designer, FormContainer container,
								 ContainerNode layoutSource)
	{
		super( "layout", ResourceMessages.getMessage( ResourceMessages.LAYOUT_MANAGER ), null );
		setPreferred( true );

		this.designer = designer;
		this.container = container;
		this.layoutSource = layoutSource;
	}

	/**
	 * Rebinds the property to another container and node without creating a new instance.
	 */
	void update(FormContainer container, ContainerNode layoutSource) {
		this.container = container;
		this.layoutSource = layoutSource;
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return new LayoutManagerEditor( this );
	}

	@Override
	public Object getValue() {
		return container.getLayout();
	}

	@Override
	public void setValue(Object value) {
		// The value must be a String class name. The lambda runs after this method returns, and
		// nothing changes if the library check fails.
		String name = (String) value;
		EventQueue.invokeLater(() -> {
			if (!LibraryManager.checkLibraryAvailability( name, designer.getProject(), designer ))
				return;

			ContainerUtils.changeLayout( container, name, designer, designer );
		});
	}

	@Override
	public boolean isModified() {
		return true;
	}

	@Override
	public BindingHandle[] getChildProperties() {
		FormLayoutManager layoutManager = container.getLayout();

		ContainerHandler handler = designer.getContainerHandler( container );
		// Child properties supplied by the handler take precedence; otherwise one
		// LayoutManagerChildProperty is built per handler descriptor.
		BindingHandle[] layoutProperties = handler.getChildProperties( new FormContainer[] { container } );
		if (layoutProperties != null)
			return layoutProperties;

		PropertyDescriptor[] descriptors = handler.getPropertyDescriptors();
		// A handler with neither child properties nor descriptors yields null, not an empty array.
		if (descriptors == null)
			return null;

		BindingHandle[] children = new BindingHandle[descriptors.length];
		for (int i = 0; i < children.length; i++) {
			children[i] = new LayoutManagerChildProperty( designer, layoutManager,
				layoutSource, descriptors[i] );
		}
		return children;
	}

	@Override
	public boolean isExpandable() {
		return true;
	}
}
