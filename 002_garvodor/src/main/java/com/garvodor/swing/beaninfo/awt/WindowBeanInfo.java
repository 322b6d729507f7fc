/*
 * Gives designer metadata for java.awt.Window as a flat class-level key/value list plus property
 * rows. Each row holds a property name followed by alternating attribute keys and values, and both
 * arrays are static and returned directly.
 */
package com.garvodor.swing.beaninfo.awt;

import com.garvodor.BeanInfoBase;

public class WindowBeanInfo
	extends BeanInfoBase
{
	/**
	 * This is a single key/value sequence without a property name, unlike the rows below.
	 */
	private final static Object[] windowClassInfo = {
		"shortDescription", "A a top-level window with no borders and no menubar.", "preferred", Boolean.TRUE, "isContainer", Boolean.TRUE
	};
	/**
	 * Several rows carry a since value written as a string between "5" and "7". layout,
	 * focusCycleRoot and iconImages are readOnly, and owner, ownedWindows and the three listener
	 * arrays are hidden. Rows holding only a name, such as active or warningString, have no extra
	 * attributes.
	 */
	private final static Object[][] windowPropertyInfo = {
		{ "active" },
		{ "alwaysOnTop", "since", "5", "shortDescription", "Whether this window is an always-on-top window.", "bound", Boolean.TRUE },
		{ "alwaysOnTopSupported", "since", "6" },
		{ "autoRequestFocus", "since", "7", "shortDescription", "Whether this window should receive focus on subsequently being shown or being moved to the front." },
		{ "background", "since", "7", "shortDescription", "The background color of the window.", "bound", Boolean.TRUE },
		{ "bufferStrategy" },
		{ "cursor", "shortDescription", "The window's cursor." },
		{ "focusableWindow" },
		{ "focusableWindowState", "shortDescription", "Whether this Window can become the focused Window.", "expert", Boolean.TRUE },
		{ "focusCycleRoot", "readOnly", Boolean.TRUE },
		{ "focused" },
		{ "iconImages", "since", "6", "readOnly", Boolean.TRUE },
		{ "locationByPlatform", "since", "5", "shortDescription", "Whether this Window will appear at the default location.", "expert", Boolean.TRUE },
		{ "modalExclusionType", "since", "6", "shortDescription", "Specifies the modal exclusion type for this window." },
		{ "layout", "readOnly", Boolean.TRUE },
		{ "mostRecentFocusOwner" },
		{ "opacity", "since", "7", "shortDescription", "The opacity of the window." },
		{ "opaque", "since", "7", "shortDescription", "Indicates if the window is currently opaque." },
		{ "ownedWindows", "hidden", Boolean.TRUE },
		{ "owner", "hidden", Boolean.TRUE },
		{ "shape", "since", "7", "shortDescription", "The shape of the window.", "expert", Boolean.TRUE },
		{ "type", "since", "7", "shortDescription", "The type of the window." },
		{ "validateRoot", "since", "7" },
		{ "warningString" },
		{ "windowFocusListeners", "hidden", Boolean.TRUE },
		{ "windowListeners", "hidden", Boolean.TRUE },
		{ "windowStateListeners", "hidden", Boolean.TRUE },
	};

	@Override
	public Object[] getClassInfo() {
		// The shared static array is handed out without a copy, so changes made by a caller would
		// be seen by every later call.
		return windowClassInfo;
	}

	@Override
	public Object[][] getPropertyInfo() {
		// The same property table is returned on every call, not rebuilt.
		return windowPropertyInfo;
	}
}
