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
}
