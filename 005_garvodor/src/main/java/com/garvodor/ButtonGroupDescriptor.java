/*
 * Describes the preferred, non-null "$buttonGroup" property, typed as a Swing ButtonGroup and
 * shown to users as "Button Group".
 */
package com.garvodor;

import java.beans.IntrospectionException;

import javax.swing.ButtonGroup;

class ButtonGroupDescriptor
	extends DefaultPropertyDescriptor
{
	ButtonGroupDescriptor()
		throws IntrospectionException
	{
		super("$buttonGroup");

		setDisplayName("Button Group");
		setPropertyType(ButtonGroup.class);
		setPreferred(true);
		setValue("notNull", Boolean.TRUE);
	}
}
