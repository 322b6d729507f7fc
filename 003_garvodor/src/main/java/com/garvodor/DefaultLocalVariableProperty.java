/*
 * Computes the default of the "local variable" flag for a form object and warns when that flag
 * collides with the local read-only check. The default is a boolean auxiliary property of the
 * form's root, and its fallback depends on the component or the global code generator preference.
 */
package com.garvodor;

import com.garvodor.model.FormAuxiliaryProperties;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

class DefaultLocalVariableProperty
	extends ComponentProperty
{
	public DefaultLocalVariableProperty( DesignContext model, FormObject target, Object context,
										 PropertyDescriptor descriptor )
	{
		super( model, target, context, descriptor );
	}

	@Override
	public Object getDefaultValue() {
		FormObject formObject = getFormObject();
		// Only FormAuxiliaryProperties objects carry a component; for others the fallback below
		// switches to the global preference.
		FormComponent component = (formObject instanceof FormAuxiliaryProperties)
			? ((FormAuxiliaryProperties)formObject).getComponent()
			: null;

		FormModel model = ModelUtil.getFormModel( formObject );
		// Without a form model there is no root to read, so there is no default.
		if( model == null )
			return null;

		// read from root
		return model.getRoot().getAuxiliaryPropertyBoolean(
			"JavaCodeGenerator.defaultVariableLocal",
			(component != null)
				? ModelUtil.isLocalByDefault( component.getClassName(),
											  getDesigner().getSourceCompatibility() )
				: JavaCodeGenPrefs.isDefaultVariableLocal() );
	}

	@Override
	public String getWarning() {
		if( Boolean.TRUE.equals( getValue() ) ) {
			// When the flag is true, a fresh property from the shared localReadOnlyCheck
			// descriptor is built for the same designer, object and context, and both being true
			// yields the warning.
			if( Boolean.TRUE.equals( ModelUtil.localReadOnlyCheck.createProperty( getDesigner(), getFormObject(), getValue2() ).getValue() ) )
				return Messages3.get( 1538 );
		}

		return null;
	}
}
