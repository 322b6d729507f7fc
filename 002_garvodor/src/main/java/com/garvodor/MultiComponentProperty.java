/*
 * Constraints property for several selected components at once. It takes its base state from the
 * first component and binding, and lets the first component's layout handler create the delegate
 * and the child properties. Child properties are the handler's custom properties when it has any;
 * otherwise there is one FormPropertyAdapter per descriptor, spanning the constraints of every
 * component.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import java.beans.PropertyDescriptor;

/**
 * Constraints property that can edit multiple components.
 */
public class MultiComponentProperty
	extends DelegatingConstraintsProperty
	implements ValueProperty
{
	private final FormComponent[] components;
	private final ComponentWrapper2[] bindings;

	public MultiComponentProperty( DesignContext designer, FormComponent[] components,
		ComponentWrapper2[] bindings )
	{
		// components and bindings must both be non-empty, because their first elements go to the
		// superclass.
		super( designer, components[0], bindings[0] );
		this.components = components;
		this.bindings = bindings;
		delegate = getLayoutHandler( components[0] ).createDelegate( components );
	}

	@Override
	public BindingHandle[] getChildProperties() {
		ActionContext2 handler = getLayoutHandler( components[0] );

		// check if the layout handler returns custom properties
		BindingHandle[] customProps = handler.getCustomProperties( components );
		if( customProps != null )
			return customProps;

		// get properties descriptors from layout handler
		PropertyDescriptor[] descriptors = handler.getDescriptors( components );
		if( descriptors == null )
			return null;

		// create adapter array
		FormLayoutConstraints[] constrs = new FormLayoutConstraints[components.length];
		for( int i = 0; i < components.length; i++ )
			constrs[i] = components[i].getConstraints();
		BindingHandle[] adapters = new BindingHandle[descriptors.length];
		for( int i = 0; i < adapters.length; i++ )
			adapters[i] = new FormPropertyAdapter( handlerLookup, constrs, bindings, descriptors[i] );

		return adapters;
	}

	@Override
	public boolean hasSameValues() {
		// Without a delegate that can compare values, the components count as equal only when all
		// their constraint strings match, with null equal to null. For example, "cell 0 0", "cell
		// 0 0" and "cell 1 0" give false.
		if( delegate != null && delegate instanceof ValueProperty )
			return ((ValueProperty)delegate).hasSameValues();

		String value0 = getComponentValue( components[0] );
		for( int i = 1; i < components.length; i++ ) {
			if( !StringUtils2.safeEquals( value0, getComponentValue( components[i] ) ) )
				return false;
		}
		return true;
	}

	private String getComponentValue( FormComponent comp ) {
		ActionContext2 handler = getLayoutHandler( comp );
		// A component with no layout handler yields null, which matches only other null values.
		if( handler == null )
			return null;
		return handler.getConstraintString( comp.getConstraints() );
	}
}
