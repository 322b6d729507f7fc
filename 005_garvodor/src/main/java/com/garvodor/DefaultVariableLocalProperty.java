/*
 * Selection property whose default comes from the form root's defaultVariableLocal auxiliary flag,
 * and which reports an error when set to true while the VARIABLE_LOCAL property of the same object
 * is also true.
 */
package com.garvodor;

import com.garvodor.model.FormAuxiliaryProperties;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

class DefaultVariableLocalProperty
	extends ComponentSelection
{
	public DefaultVariableLocalProperty( DesignContext designer, FormObject object, Object property, PropertyDescriptor pd ) {
		super( designer, object, property, pd );
	}

	@Override
	public Object getDefaultValue() {
		FormObject o = getFormObject();
		// component is null when the object is not the auxiliary properties of a component; the
		// fallback default below depends on this.
		FormComponent component = (o instanceof FormAuxiliaryProperties)
			? ((FormAuxiliaryProperties)o).getComponent()
			: null;
		FormModel model = BindingUtils2.getFormModel( o );
		// An object that belongs to no form model has no default.
		if( model == null )
			return null;

		// If the root has no flag set, a component falls back to its class's per-component
		// preference, and any other object falls back to the global developer setting.
		return model.getRoot().getAuxiliaryPropertyBoolean( "JavaCodeGenerator.defaultVariableLocal",
				(component != null)
					? BindingUtils2.isVariableLocalByDefault( component.getClassName(), getDesigner().getComponentPreferences() )
					: DevSettings.isDefaultVariableLocal() );
	}

	@Override
	public String getErrorMessage() {
		// do not allow setting to 'true' if the related VARIABLE_LOCAL property is 'true' too
		if( Boolean.TRUE.equals( getCurrentValue() ) &&
			Boolean.TRUE.equals( BindingUtils2.VARIABLE_LOCAL.create( getDesigner(), getFormObject(), getPropertyKey() ).getCurrentValue() ) )
			return Messages3.getString( 1538 );
		// A null message means the current value is accepted.
		return null;
	}
}
