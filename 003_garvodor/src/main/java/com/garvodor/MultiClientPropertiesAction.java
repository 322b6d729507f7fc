package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * The group of client properties when several components are selected: each row edits its
 * client property on all selected components.
 */
public class MultiClientPropertiesAction
	extends ClientPropertiesNode
{
	private final DesignContext desContext;
	private final FormComponent[] components;

	/**
	 * components must be non-empty; the first one backs the superclass node.
	 */
	public MultiClientPropertiesAction( DesignContext desContext, FormComponent[] components,
		ClientPropertyDef[] propdefs )
	{
		super( desContext, components[0], propdefs );
		this.desContext = desContext;
		this.components = components;
	}

	@Override
	protected BindingHandle createProperty( ClientPropertyDef pd ) {
		return new MultiComponentProperty2( desContext, components, pd );
	}
}
