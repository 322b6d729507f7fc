/*
 * Supplies designer metadata for java.awt.Component properties as tables of rows. Each row starts
 * with a property name followed by alternating attribute keys and values. No class-level entry is
 * given.
 */
package com.garvodor.swing.beaninfo.awt;

import com.garvodor.BeanInfoBase;

import java.awt.ComponentOrientation;

public class ComponentBeanInfo
	extends BeanInfoBase
{
	/**
	 * Rows holding only a name, such as height or x, list the property with no extra attributes.
	 * The since values are strings such as "6". The componentOrientation enumerationValues array
	 * is grouped in threes: a name, the ComponentOrientation constant, and its Java expression as
	 * a string. The imports entry names the class that expression refers to, and notNull marks the
	 * property as not accepting null.
	 */
	private final static Object[][] componentPropertyInfo = {
		{ "accessibleContext", "shortDescription", "The AccessibleContext associated with this component." },
		{ "alignmentX", "shortDescription", "The preferred horizontal alignment of the component.", "expert", Boolean.TRUE },
		{ "alignmentY", "shortDescription", "The preferred vertical alignment of the component.", "expert", Boolean.TRUE },
		{ "background", "shortDescription", "The background color of the component.", "bound", Boolean.TRUE },
		{ "baselineResizeBehavior", "since", "6" },
		{ "componentOrientation", "shortDescription", "The component's language-sensitive orientation that is to be used to order the elements or text within this component.", "expert", Boolean.TRUE, "enumerationValues", new Object[] {
			"UNKNOWN", ComponentOrientation.UNKNOWN, "ComponentOrientation.UNKNOWN",
			"LEFT_TO_RIGHT", ComponentOrientation.LEFT_TO_RIGHT, "ComponentOrientation.LEFT_TO_RIGHT",
			"RIGHT_TO_LEFT", ComponentOrientation.RIGHT_TO_LEFT, "ComponentOrientation.RIGHT_TO_LEFT"
		}, "imports", "java.awt.ComponentOrientation", "notNull", Boolean.TRUE },
		{ "cursor", "shortDescription", "The component's cursor.", "expert", Boolean.TRUE },
		{ "doubleBuffered", "shortDescription", "Use offscreen painting buffer.", "expert", Boolean.TRUE },
		{ "enabled", "shortDescription", "The enabled state of the component.", "bound", Boolean.TRUE },
		{ "focusable", "shortDescription", "Whether this component can be focused.", "bound", Boolean.TRUE, "expert", Boolean.TRUE },
		{ "font", "shortDescription", "The font for the component.", "bound", Boolean.TRUE },
		{ "foreground", "shortDescription", "The foreground color of the component.", "bound", Boolean.TRUE },
		{ "graphics", "hidden", Boolean.TRUE },
		{ "height" },
		{ "inputMethodRequests" },
		{ "maximumSize", "shortDescription", "The maximum size of the component.", "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ "maximumSizeSet" },
		{ "minimumSize", "shortDescription", "The minimum size of the component.", "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ "minimumSizeSet" },
		{ "name", "shortDescription", "Name of the component.", "expert", Boolean.TRUE },
		{ "opaque", "shortDescription", "The component's opacity", "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ "preferredSize", "shortDescription", "The preferred size of the component.", "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ "preferredSizeSet" },
		{ "visible", "shortDescription", "Whether this Component is visible.", "expert", Boolean.TRUE },
		{ "width" },
		{ "x" },
		{ "y" },
	};

	@Override
	public Object[] getClassInfo() {
		// Null means Component contributes only property rows and no class-level attributes.
		return null;
	}

	@Override
	public Object[][] getPropertyInfo() {
		// The shared static array is returned directly, so any change a caller makes to it would
		// affect every later call.
		return componentPropertyInfo;
	}
}
