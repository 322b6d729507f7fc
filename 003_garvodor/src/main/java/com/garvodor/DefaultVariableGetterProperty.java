/*
 * Computes the default of the "variable getter" flag from a boolean auxiliary property of the
 * form's root, false when unset, and warns when it collides with the getter read-only check.
 */
package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

class DefaultVariableGetterProperty
	extends ComponentProperty
{
	public DefaultVariableGetterProperty( DesignContext model, FormObject target, Object context,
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
		return model.getRoot().getAuxiliaryPropertyBoolean(
			"JavaCodeGenerator.defaultVariableGetter", false );
	}

	@Override
	public String getWarning() {
		if( Boolean.TRUE.equals( getValue() ) ) {
			// Both this flag and the getterReadOnlyCheck property, built for the same designer,
			// object and context, must be true to produce the warning.
			if( Boolean.TRUE.equals( ModelUtil.getterReadOnlyCheck.createProperty( getDesigner(), getFormObject(), getValue2() ).getValue() ) )
				return Messages3.get( 1537 );
		}

		return null;
	}
}
