/*
 * Groups the client properties of one form component under a single composite node that carries no
 * value of its own, ignores writes, and always reports itself modified and composite. Each call to
 * getChildProperties builds a fresh child node per definition through createProperty, then sorts
 * the children with ColoredGroupProperty.sortChildren before returning them.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Represents the groups of client properties.
 */
public class ClientPropertiesNode
	extends SimpleProperty
{
	private final DesignContext desContext;
	private final FormComponent component;
	private final ClientPropertyDef[] propdefs;

	public ClientPropertiesNode( DesignContext desContext,
			FormComponent component, ClientPropertyDef[] propdefs )
	{
		super( "clientProperties", ResourceMessages.getMessage( 0 ), null );
		setPreferred( true );
		this.desContext = desContext;
		this.component = component;
		this.propdefs = propdefs;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setValue( Object value ) {
		// ignore values
	}

	@Override
	public boolean isModified() {
		return true;
	}

	@Override
	public BindingHandle[] getChildProperties() {
		BindingHandle[] children = new BindingHandle[propdefs.length];
		for( int i = 0; i < children.length; i++ )
			children[i] = createProperty( propdefs[i] );
		ColoredGroupProperty.sortChildren( children );
		return children;
	}

	protected BindingHandle createProperty( ClientPropertyDef pd ) {
		return new ClientPropertyNode( desContext, component, pd );
	}

	@Override
	public boolean isComposite() {
		return true;
	}
}
