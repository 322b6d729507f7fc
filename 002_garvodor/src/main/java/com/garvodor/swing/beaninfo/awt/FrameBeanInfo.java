/*
 * Gives designer metadata for java.awt.Frame: a flat class-level key/value list plus one row per
 * property, each row holding the name followed by its key/value pairs.
 */
package com.garvodor.swing.beaninfo.awt;

import com.garvodor.BeanInfoBase;

public class FrameBeanInfo
	extends BeanInfoBase
{
	/**
	 * The class array has no leading name; every entry pairs an attribute key with its value.
	 */
	private final static Object[] frameClassInfo = {
		"shortDescription", "A toplevel window which can be minimized to an icon.", "preferred", Boolean.TRUE, "isContainer", Boolean.TRUE
	};
	/**
	 * extendedState and state are readOnly, menuBar is hidden, and iconImage and title are
	 * preferred. cursorType is listed with no attributes.
	 */
	private final static Object[][] framePropertyInfo = {
		{ "cursorType"  },
		{ "extendedState", "shortDescription", "The state of this frame.", "readOnly", Boolean.TRUE },
		{ "iconImage", "shortDescription", "The image to be displayed in the minimized icon for this frame.", "preferred", Boolean.TRUE },
		{ "maximizedBounds", "shortDescription", "The maximized bounds for this frame.", "expert", Boolean.TRUE },
		{ "menuBar", "hidden", Boolean.TRUE },
		{ "resizable", "shortDescription", "Whether this frame is resizable by the user." },
		{ "state", "readOnly", Boolean.TRUE },
		{ "title", "shortDescription", "The title of the dialog.", "preferred", Boolean.TRUE },
		{ "undecorated", "shortDescription", "Whether this dialog is undecorated.", "expert", Boolean.TRUE },
	};

	@Override
	public Object[] getClassInfo() {
		// The static array is returned as is, without a copy.
		return frameClassInfo;
	}

	@Override
	public Object[][] getPropertyInfo() {
		return framePropertyInfo;
	}
}
