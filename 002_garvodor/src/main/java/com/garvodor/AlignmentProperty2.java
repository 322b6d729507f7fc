/*
 * Exposes a component's horizontal or vertical alignment inside MigLayout CC constraints as a
 * property. The flag given to the constructor fixes the property name, the display label and the
 * axis. readValue and writeValue cast their untyped arguments and pass them to
 * FormLayoutConstraintUtils.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.UnitValue;

class AlignmentProperty2
	extends ConstraintsComponent
{
	/**
	 * Chooses the axis that every read and write uses, and stays fixed for the object's lifetime.
	 */
	private final boolean horizontal;

	AlignmentProperty2( boolean horizontal, Object[] values, String[] displays ) {
		super( horizontal ? "hAlign" : "vAlign", horizontal ? "h align" : "v align", UnitValue.class, null, values, displays );
		this.horizontal = horizontal;
	}

	protected Object getAlignment( net.miginfocom.layout.CC constraints, FormComponent comp ) {
		return FormLayoutConstraintUtils.getAlignOrGrow( constraints, horizontal );
	}

	protected void setAlignment( net.miginfocom.layout.CC constraints, Object value ) {
		FormLayoutConstraintUtils.setAlignOrGrow( constraints, horizontal, value );
	}

	@Override
	protected void writeValue( Object constraints, Object value ) {
		// The cast throws ClassCastException unless callers pass a CC.
		setAlignment( (net.miginfocom.layout.CC) constraints, value );
	}

	@Override
	protected Object readValue( Object constraints, Object component ) {
		return getAlignment( (net.miginfocom.layout.CC) constraints, (FormComponent) component );
	}

}
