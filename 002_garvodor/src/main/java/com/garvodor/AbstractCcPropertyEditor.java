package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.CC;

/**
 * A context menu group of a MigLayout component: one exclusive action per value of a keyword of
 * the components' constraints (the CC of their "value" string), for the given axis ("h" or "v").
 */
abstract class AbstractCcPropertyEditor<V>
	extends PropertyActionGroup
{
	AbstractCcPropertyEditor( DesignContext context, FormComponent[] components, String displayName, String axis,
		Object[] values, String[] names, Object defaultValue, boolean toggleable, int... skipColumnsOrRows )
	{
		super( context, components, displayName, axis, values, names, defaultValue, toggleable );
	}

	protected abstract V getCcValue( CC cc, String axis );

	protected abstract void setCcValue( CC cc, String axis, V value );

	@Override
	protected Object getPropertyValue( FormComponent component, String axis, Object defVal ) {
		V value = getCcValue( FormLayoutConstraintUtils.getComponentConstraints( component.getConstraints() ), axis );
		return (value != null) ? value : defVal;
	}

	@Override
	@SuppressWarnings( "unchecked" )
	protected void setPropertyValue( FormComponent component, String axis, Object value, Object defVal ) {
		CC cc = FormLayoutConstraintUtils.parseComponentConstraints( component.getConstraints() );
		setCcValue( cc, axis, (V) value );
		FormLayoutConstraintUtils.setComponentConstraints( component.getConstraints(), cc );
	}
}
