/*
 * Describes a pseudo-property named "$buttonGroup" whose value is a ButtonGroup, marked as
 * preferred and flagged as not null.
 */
package com.garvodor;

import java.beans.IntrospectionException;

import javax.swing.ButtonGroup;

/**
 * Property descriptor for button groups.
 */
class ButtonGroupDescriptor
	extends AxisPropertyDescriptor
{
	ButtonGroupDescriptor() throws IntrospectionException {
		super( "$buttonGroup" ); //NON-NLS

		setDisplayName( "Button Group" );
		setPropertyType( ButtonGroup.class );
		setPreferred( true );
		setValue( "notNull", Boolean.TRUE ); //NON-NLS
	}
}
