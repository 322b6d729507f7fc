/*
 * Edits the align or grow keyword of MigLayout component constraints on one axis. It passes "h" or
 * "v" to the base editor and hands every read and write to FormLayoutConstraintUtils.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.CC;

/**
 * Property editor for "align" or "grow" CC keyword.
 */
class AxisProperty
	extends AbstractCcPropertyEditor<Object>
{
	AxisProperty( DesignContext context, FormComponent[] components, String displayName, Object[] values, String[] names, boolean grow, boolean horizontal, int... skipColumnsOrRows ) {
		super( context, components, displayName, horizontal ? "h" : "v", values, names, null, grow, skipColumnsOrRows );
	}

	@Override
	protected Object getCcValue( CC cc, String axis ) {
		// The identity test matches because the constructor passes the interned literal "h".
		return FormLayoutConstraintUtils.getAlignOrGrow( cc, axis == "h" );
	}

	@Override
	protected void setCcValue( CC cc, String axis, Object value ) {
		FormLayoutConstraintUtils.setAlignOrGrow( cc, axis == "h", value );
	}
}
