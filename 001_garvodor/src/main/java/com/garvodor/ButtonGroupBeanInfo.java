/*
 * Registers ButtonGroup under the form name "$buttonGroup" as a preferred bean, with the "notNull"
 * attribute set to true.
 */
package com.garvodor;

import java.beans.IntrospectionException;

import javax.swing.ButtonGroup;

class ButtonGroupBeanInfo
	extends FormBeanDescriptor
{
	ButtonGroupBeanInfo()
		throws IntrospectionException
	{
		super( "$buttonGroup" );

		setDisplayName( "Button Group" );
		setBeanClass( ButtonGroup.class );
		setPreferred( true );
		setValue( "notNull", Boolean.TRUE );
	}
}
