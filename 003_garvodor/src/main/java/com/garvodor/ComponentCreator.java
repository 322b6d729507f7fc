package com.garvodor;

import com.garvodor.model.FormModel;

/**
 * Static helpers for the components of a form model.
 */
class ComponentCreator
{
	/**
	 * Whether a component of the model already has the name.
	 */
	static boolean isNameUsed( FormModel model, String name ) {
		return model != null && model.getFormComponent( name ) != null;
	}

	/**
	 * Sets a property of a model object (component, layout, constraints); null removes it.
	 */
	static void setProperty( com.garvodor.model.FormObject object, String name, Object value ) {
		object.setProperty( name, value );
	}
}
