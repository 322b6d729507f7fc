/*
 * Property descriptor whose createItem passes the designer, parent, child and this descriptor to a
 * new AxisItem.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

class NodeFactory
	extends AxisPropertyDescriptor
{
	NodeFactory( String name )
		throws IntrospectionException
	{
		super( name );
	}

	@Override
	public BindingHandle createItem( DesignContext designer, FormObject parent, Object child ) {
		return new AxisItem( designer, parent, child, this );
	}
}
