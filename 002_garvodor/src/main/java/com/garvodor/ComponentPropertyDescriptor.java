/*
 * Describes a named property whose binding item is always a new ComponentPropertyEditor, built
 * from the designer's editor factory and this descriptor.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

/**
 * Property descriptor whose editor is a {@link ComponentPropertyEditor}.
 */
class ComponentPropertyDescriptor
	extends AxisPropertyDescriptor
{
	ComponentPropertyDescriptor( String name ) throws IntrospectionException {
		super( name );
	}

	@Override
	public BindingHandle createItem( DesignContext designer, FormObject object, Object value ) {
		// The object and value arguments are not passed to the editor.
		return new ComponentPropertyEditor( designer.getEditorFactory(), this );
	}
}
