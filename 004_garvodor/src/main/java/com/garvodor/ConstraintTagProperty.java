/*
 * Property editing the tag of a MigLayout component constraint (CC) for the given components;
 * getValue and setValue route through getTag and setTag, which read and write the CC tag and
 * ignore name.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class ConstraintTagProperty
	extends ConstraintProperty2
{
	ConstraintTagProperty( DesignContext designer, FormComponent[] components ) {
		super(designer, components,
			"Tag", null, PropertyKeys.TAG_KEY, null, null, false );
	}

	protected String getTag( net.miginfocom.layout.CC cc, String name ) {
		return cc.getTag();
	}
			
	protected void setTag( net.miginfocom.layout.CC cc, String name, String newTag ) {
		cc.setTag( newTag );
	}
			
	@Override
	protected void setValue( net.miginfocom.layout.CC cc, String name, Object value ) {
		// The cast means only String values or null can be stored as a tag.
		setTag( cc, name, (String) value );
	}

	@Override
	protected Object getValue( net.miginfocom.layout.CC cc, String name ) {
		return getTag( cc, name );
	}
}
