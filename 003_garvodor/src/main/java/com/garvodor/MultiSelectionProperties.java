/*
 * Lets one property row change the layout manager of several selected containers at once. The
 * first container and wrapper stand in for the whole selection in the superclass, setValue applies
 * a layout name to all containers from a task queued on the event queue, and getChildProperties
 * builds the rows for the layouts' own properties.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.EventQueue;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

public class MultiSelectionProperties extends LayoutManagerProperty implements ValueProperty
{
	private final FormContainer[] containers;
	private final ContainerNode[] wrappers;

	public MultiSelectionProperties( DesignContext designer, FormContainer[] containers, ContainerNode[] wrappers ) {
		// Needs at least one container and one wrapper; an empty array throws
		// ArrayIndexOutOfBoundsException here.
		super( designer, containers[0], wrappers[0] );
		this.containers = containers;
		this.wrappers = wrappers;
	}

	@Override
	public void setValue( Object val ) {
		String layoutName = (String) val;
		// The cast runs before queuing, so a non-String value fails at once; the change itself
		// happens later, after setValue has returned.
		EventQueue.invokeLater( () -> {
			// Checked once for the whole selection, against the designer's project; if the check
			// fails, no container is changed.
			if( !LibraryManager.checkLibraryAvailability( layoutName, designer.getProject(), designer ) )
				return;

			for( FormContainer container : containers )
				ContainerUtils.changeLayout( container, layoutName, designer, designer );
		} );
	}

	@Override
	public boolean hasSameValues() {
		// Always true, so the row never treats the selection as having mixed values.
		return true;
	}

	@Override
	public BindingHandle[] getChildProperties() {
		// Only the first container's handler is asked, on the assumption that it serves all the
		// others.
		ContainerHandler containerEditor = designer.getContainerHandler( containers[0] );

		// first try getChildProperties()
		BindingHandle[] childProperties = containerEditor.getChildProperties( containers );
		if( childProperties != null )
			return childProperties;

		// if not implemented, use getPropertyDescriptors()
		PropertyDescriptor[] propertyDescriptors = containerEditor.getPropertyDescriptors();
		if( propertyDescriptors == null )
			return null;

		// get layouts for our containers once
		FormLayoutManager[] layouts = new FormLayoutManager[containers.length];
		for( int i = 0; i < containers.length; i++ )
			layouts[i] = containers[i].getLayout();

		ArrayList<BindingHandle> properties = new ArrayList<>( propertyDescriptors.length );
		for( PropertyDescriptor propertyDescriptor : propertyDescriptors ) {
			// Skips only descriptors whose notMultiSelection value is Boolean.TRUE; a missing
			// value keeps the descriptor.
			if( propertyDescriptor.getValue( "notMultiSelection" ) != Boolean.TRUE )
				properties.add( new MultiSelectionProperty( this, designer, layouts, wrappers, propertyDescriptor ) );
		}

		// No matching descriptor gives null, the same result as having no descriptors, never an
		// empty array.
		if( properties.size() == 0 )
			return null;
		return properties.toArray( new BindingHandle[properties.size()] );
	}
}
