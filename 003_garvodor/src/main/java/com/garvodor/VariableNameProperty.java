/*
 * Gives a form object a default variable name, generated from the form's root and the designer's
 * name, or no default when the object belongs to no form model.
 */
package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

class VariableNameProperty
	extends ComponentProperty
{
	public VariableNameProperty( DesignContext model, FormObject target, Object context,
								 PropertyDescriptor descriptor )
	{
		super( model, target, context, descriptor );
	}

	@Override
	public Object getDefaultValue() {
		FormModel model = ModelUtil.getFormModel( getFormObject() );
		if( model == null )
			return null;

		// read from root
		return ModelUtil.generateVariableName( model.getRoot(), getDesigner().getName() );
	}
}
