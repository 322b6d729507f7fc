/*
 * Converts a constraints object's parent-node property value through the container handler of the
 * constrained component's parent.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.beans.PropertyDescriptor;

/**
 * Layout constraints property whose value is converted by the container handler
 * of the constrained component's parent.
 */
class ParentLayoutProperty
	extends ComponentProperty
{
	ParentLayoutProperty( DesignContext model, FormLayoutConstraints formObject, ComponentNode parent, PropertyDescriptor descriptor ) {
		super( model, formObject, parent, descriptor );
	}

	ParentLayoutProperty( DesignContext model ) {
		super( model );
	}

	@Override
	public Object getValue2() {
		FormLayoutConstraints constraints = (FormLayoutConstraints) getFormObject();
		// Constraints not attached to a component, or a parent without a container handler, give
		// null instead of a value.
		if( constraints.getComponent() == null )
			return null;

		// The inherited value is expected to be a ComponentNode; any other type fails the cast.
		ComponentNode parentNode = (ComponentNode) super.getValue2();
		ContainerHandler containerHandler = designer.getContainerHandler( constraints.getComponent().getParent() );
		if( containerHandler == null )
			return null;
		return containerHandler.getConstraintsValue( parentNode );
	}
}
