package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyEditor;

/**
 * A row item of the properties table: a property, the items of its child properties and the
 * property editor, which the table model resolves on first use.
 */
class PropertyOwner
{
	final PropertyTableModel model;
	final BindingHandle property;
	final PropertyOwner parent;
	final PropertyOwner[] children;
	private PropertyEditor editor;

	PropertyOwner( PropertyTableModel model, BindingHandle property ) {
		this( model, property, null );
	}

	private PropertyOwner( PropertyTableModel model, BindingHandle property, PropertyOwner parent ) {
		this.model = model;
		this.property = property;
		this.parent = parent;

		BindingHandle[] childProperties = property.getChildProperties();
		if( childProperties != null ) {
			children = new PropertyOwner[childProperties.length];
			for( int i = 0; i < childProperties.length; i++ )
				children[i] = new PropertyOwner( model, childProperties[i], this );
		} else
			children = null;
	}

	boolean isReadOnly() {
		return property.isReadOnly();
	}

	boolean isExpert() {
		return property.isExpert();
	}

	/**
	 * Null if the property has no editor.
	 */
	PropertyEditor getEditor() {
		if( editor == null ) {
			FormObject owner = (property instanceof FormObjectHolder) ? ((FormObjectHolder)property).getFormObject() : null;
			editor = model.resolveEditor( property, owner );
			if( editor == null )
				editor = PropertyTableModel.EMPTY_EDITOR;
		}
		return (editor != PropertyTableModel.EMPTY_EDITOR) ? editor : null;
	}
}
