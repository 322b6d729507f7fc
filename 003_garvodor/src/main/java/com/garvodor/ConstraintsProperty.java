/*
 * Presents a component's layout constraints as one composite property driven by the container
 * handler of the component's parent, looked up through the DesignContext. The constructor asks
 * that handler for a delegate, and the editor, text choices, reads and writes all pass to it when
 * it exists. Without a delegate, reads ask the handler for the constraints value of the
 * component's node, or give null when there is no handler, and writes are dropped. Children come
 * from the handler, either as ready handles or as bean descriptors wrapped in ParentLayoutProperty
 * objects.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

/**
 * The constraints property of a component; its value and children
 * come from the handler of the parent container.
 */
public class ConstraintsProperty
	extends SimpleProperty
{
	DesignContext model;

	private final FormComponent component;
	private final ComponentNode layoutManager;
	protected BindingHandle delegate;

	public ConstraintsProperty( DesignContext model,
								FormComponent component,
								ComponentNode layoutManager )
	{
		super( "constraints", ResourceMessages.getMessage( 1280 ), null );
		setPreferred( true );

		this.model = model;
		this.component = component;
		this.layoutManager = layoutManager;

		// The handler is given a one-element array holding just this component.
		delegate = getConstraintsHandler( component ).createConstraintsProperty( new FormComponent[] { component } );
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return delegate != null ? delegate.getPropertyEditor() : null;
	}

	@Override
	public Choices<String> getTextChoices() {
		return delegate != null ? delegate.getTextChoices() : null;
	}

	@Override
	public Object getValue() {
		if( delegate != null )
			return delegate.getValue();
		else {
			ContainerHandler constraintsHandler = getConstraintsHandler( component );
			return (constraintsHandler != null)
				   ? constraintsHandler.getConstraintsValue( model.getComponentNode( component ) )
				   : null;
		}
	}

	@Override
	public void setValue( Object aValue ) {
		if( delegate != null )
			delegate.setValue( aValue );
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public BindingHandle[] getChildProperties() {
		ContainerHandler constraintsHandler = getConstraintsHandler( component );

		FormComponent[] components = new FormComponent[] { component };

		// check whether container provides children binding handles
		BindingHandle[] childHandles = constraintsHandler.createConstraintsChildren( components );
		// Handles supplied by the container win, and descriptors are consulted only when it
		// returns null.
		if( childHandles != null )
			return childHandles;

		// get the bean properties for specified constraints
		PropertyDescriptor[] childDescriptors = constraintsHandler.getConstraintsPropertyDescriptors( components );
		if( childDescriptors == null )
			return null;

		// create binding handles for the child descriptors
		childHandles = new BindingHandle[childDescriptors.length];
		for( int i = 0; i < childHandles.length; i++ ) {
			childHandles[i] = new ParentLayoutProperty( model,
				component.getConstraints(),
				layoutManager,
				childDescriptors[i] );
		}
		return childHandles;
	}

	@Override
	public boolean isComposite() {
		return true;
	}

	/**
	 * The handler is looked up for the parent, because the constraints belong to the parent
	 * container's layout.
	 */
	ContainerHandler getConstraintsHandler( FormComponent component ) {
		return model.getContainerHandler( component.getParent() );
	}
}
