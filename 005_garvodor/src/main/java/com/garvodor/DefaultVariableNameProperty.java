/*
 * Selection property whose default variable name is computed from the form's root object and the
 * designer preferences, or is null when the object belongs to no form model.
 */
package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

class DefaultVariableNameProperty
	extends ComponentSelection
{
	public DefaultVariableNameProperty( DesignContext designer, FormObject object, Object property, PropertyDescriptor pd ) {
		super( designer, object, property, pd );
	}

	@Override
	public Object getDefaultValue() {
		FormModel model = BindingUtils2.getFormModel( getFormObject() );
		if( model == null )
			return null;

		return BindingUtils2.getDefaultVariableName( model.getRoot(), getDesigner().getPreferences() );
	}
}
