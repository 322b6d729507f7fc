/*
 * Maps numeric icon ids to icons. The app context, when present, gets the first chance to supply
 * an icon. Otherwise each known id maps to a resource path with a size suffix that IconLoader
 * loads. Unknown ids give null. The ids come in separate ranges: 10 to 14, 50 to 53, 70 to 73 and
 * 100 to 103.
 */
package com.garvodor;

import javax.swing.Icon;

public class StandardIcons {
	public static final int ICON_PROJECT = 10;
	public static final int ICON_PACKAGE_FOLDER = 11;
	public static final int ICON_PACKAGE_FOLDER_OPEN = 12;
	public static final int ICON_PACKAGE = 13;
	public static final int ICON_FOLDER = 14;
	public static final int ICON_FILE = 50;
	public static final int ICON_FORM = 51;
	public static final int ICON_PROPERTIES = 52;
	public static final int ICON_JAR = 53;

	public static final int ICON_CLASS = 70;
	public static final int ICON_INTERFACE = 71;
	public static final int ICON_ENUM = 72;
	public static final int ICON_ANNOTATION = 73;

	public static final int ICON_CUT = 100;
	public static final int ICON_COPY = 101;
	public static final int ICON_PASTE = 102;
	public static final int ICON_DELETE = 103;

	public static Icon getIcon(int id) {
		// A non-null icon from the context takes precedence over the built-in paths below.
		FormEnvironment context = AppContext.getInstance();
		if (context != null) {
			Icon icon = context.getIcon(id);
			if (icon != null) return icon;
		}

		// Every path ends with a ";16x16" size suffix for IconLoader, and some add ",2x".
		String path;
		switch (id) {
		case ICON_PROJECT:
			path = "com/garvodor/designer/resources/objects/project.svg;16x16";
			break;
		case ICON_PACKAGE_FOLDER:
			path = "com/garvodor/designer/resources/objects/package_folder.svg;16x16";
			break;
		case ICON_PACKAGE_FOLDER_OPEN:
			path = "com/garvodor/designer/resources/objects/package_folder.svg;16x16";
			break;
		case ICON_PACKAGE:
			path = "com/garvodor/designer/resources/objects/package.svg;16x16";
			break;
		case ICON_FOLDER:
			path = "com/formdev/toolkit/resources/objects/folder.svg;16x16";
			break;
		case ICON_FILE:
			path = "com/formdev/toolkit/resources/objects/file.svg;16x16";
			break;
		case ICON_FORM:
			path = "com/garvodor/common/resources/objects/form.svg;16x16";
			break;
		case ICON_PROPERTIES:
			path = "com/garvodor/designer/resources/objects/properties.svg;16x16";
			break;
		case ICON_JAR:
			path = "com/garvodor/common/resources/objects/jar.svg;16x16";
			break;

		case ICON_CLASS:
			path = "com/garvodor/designer/resources/java/class.svg;16x16";
			break;
		case ICON_INTERFACE:
			path = "com/garvodor/designer/resources/java/interface.svg;16x16,2x";
			break;
		case ICON_ENUM:
			path = "com/garvodor/designer/resources/java/enum.svg;16x16,2x";
			break;
		case ICON_ANNOTATION:
			path = "com/garvodor/designer/resources/java/annotation.svg;16x16";
			break;

		case ICON_CUT:
			path = "com/formdev/toolkit/resources/actions/cut.svg;16x16";
			break;
		case ICON_COPY:
			path = "com/formdev/toolkit/resources/actions/copy.svg;16x16";
			break;
		case ICON_PASTE:
			path = "com/formdev/toolkit/resources/actions/paste.svg;16x16";
			break;
		case ICON_DELETE:
			path = "com/formdev/toolkit/resources/actions/delete.svg;16x16";
			break;

		// Ids outside the listed constants return null instead of falling back to a default icon.
		default:
			return null;
		}

		// The icon is requested from IconLoader on every call that reaches this point.
		return IconLoader.loadIcon(path);
	}

	/**
	 * There is no built-in fallback here: without an app context the result is always null.
	 */
	public static Icon getStandardIcon(int type) {
		FormEnvironment context = AppContext.getInstance();
		return context != null ? context.getSmallIcon(type)
			: null;
	}
}
