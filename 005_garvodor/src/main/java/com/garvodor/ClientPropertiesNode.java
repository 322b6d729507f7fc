/*
 * Acts as an expandable group node over a component's client properties. It holds no value of its
 * own, and each getChildren call builds one sorted ClientPropertyNode child per ClientProperty.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

public class ClientPropertiesNode
	extends ContainerPropertyNode
{
	private final DesignContext designer;
	private final FormComponent component;
	private final ClientProperty[] properties;

	public ClientPropertiesNode( DesignContext designer, FormComponent component, ClientProperty[] properties ) {
		super( "clientProperties", ClientPropertyMessages.getMessage( 0 ), null );

		setExpandable( true );

		this.designer = designer;
		this.component = component;
		this.properties = properties;
	}

	public Object getValue() {
		return null;
	}

	public void setValue( Object value ) {
	}

	/**
	 * Reported as set in every case, since the group has no value that could be unset.
	 */
	public boolean isSet() {
		return true;
	}

	public PropertyNode[] getChildren() {
		PropertyNode[] nodes = new PropertyNode[ properties.length ];
		for( int i = 0; i < nodes.length; i++ )
			nodes[i] = createNode( properties[i] );

		PropertyNodes.sort( nodes );

		return nodes;
	}

	/**
	 * Protected hook so a subclass can supply a different node type per property.
	 */
	protected PropertyNode createNode( ClientProperty prop ) {
		return new ClientPropertyNode( designer, component, prop );
	}

	public boolean isExpandable() {
		return true;
	}
}
