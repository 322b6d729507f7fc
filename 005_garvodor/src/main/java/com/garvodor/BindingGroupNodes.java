/*
 * Builds the handle arrays shown for one binding group or for several selected groups, in the
 * order name node, one entry per "bound" descriptor, then an action. The "bound" descriptor is a
 * boolean property that defaults to true, and it is built fresh on each call.
 * getBindingDescriptors keeps only the code-generation properties listed in LOCAL_PROPERTY_NAMES.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

class BindingGroupNodes
{
	/**
	 * Names that getBindingDescriptors lets through; every other descriptor is dropped.
	 */
	private static final String[] LOCAL_PROPERTY_NAMES = {
		"JavaCodeGenerator.variableModifiers",
		"JavaCodeGenerator.variableLocal"
	};

	static BindingHandle[] createNodes( DesignContext designer, FormBindingGroup bindingGroup ) {
		PropertyDescriptor[] boundDescriptors = createBoundDescriptor();
		ArrayList<BindingHandle> nodes = new ArrayList<BindingHandle>();

		nodes.add( new BindingGroupNode( designer, bindingGroup ) );

		for( PropertyDescriptor pd : boundDescriptors )
			nodes.add( new ComponentSelection( designer, bindingGroup, null, pd ) );

		nodes.add( new BindingAction( designer, bindingGroup ) );

		return nodes.toArray( new BindingHandle[nodes.size()] );
	}

	static BindingHandle[] createNodesForGroups( DesignContext designer, FormBindingGroup[] bindingGroups ) {
		PropertyDescriptor[] boundDescriptors = createBoundDescriptor();
		ArrayList<BindingHandle> nodes = new ArrayList<BindingHandle>();

		nodes.add( new BindingGroupsNode( designer, bindingGroups ) );

		for( PropertyDescriptor pd : boundDescriptors )
			nodes.add( new ContainerItem( designer, bindingGroups, null, pd ) );

		nodes.add( new BindingGroupAction( designer, bindingGroups ) );

		return nodes.toArray( new BindingHandle[nodes.size()] );
	}

	private static PropertyDescriptor[] createBoundDescriptor() {
		try {
			DefaultPropertyDescriptor pd = new DefaultPropertyDescriptor( "bound" );
			pd.setDisplayName( BindingResources.getString( 7936 ) );
			pd.setShortDescription( BindingResources.getString( 7937 ) );
			pd.setPropertyType( boolean.class );
			pd.setDefaultValue( Boolean.TRUE );

			return new PropertyDescriptor[] { pd };
		} catch( IntrospectionException ex ) {
			return new PropertyDescriptor[] {};
		}
	}

	static PropertyDescriptor[] getBindingDescriptors( BeanInfoProvider beanInfoProvider ) {
		PropertyDescriptor[] pds = BindingUtils2.getPropertyDescriptors( new FormComponent[0], beanInfoProvider );
		// A null descriptor array is passed through as null rather than filtered.
		if( pds == null )
			return null;

		ArrayList<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
		for( PropertyDescriptor pd : pds ) {
			if( StringUtils.contains( LOCAL_PROPERTY_NAMES, pd.getName() ) )
				list.add( pd );
		}

		return list.toArray( new PropertyDescriptor[list.size()] );
	}
}
