/*
 * Maps fixed icon ids to Swing icons. It first asks the platform services from ViewRegistry and
 * falls back to bundled image resources only when there is no platform or the platform has no icon
 * for that id. The ids are grouped by kind in separate numeric ranges: project structure from 10,
 * files from 50, Java types from 70 and edit actions from 100. getToolkitIcon has no fallback and
 * depends entirely on the platform.
 */
package com.garvodor;

import javax.swing.Icon;

public class FormIcons
{
	public static final int PROJECT = 10;
	public static final int PACKAGE_FOLDER = 11;
	public static final int CLASSPATH = 12;
	public static final int PACKAGE = 13;
	public static final int OPEN_FILE = 14;

	public static final int FILE = 50;
	public static final int FORM = 51;
	public static final int PROPERTIES = 52;
	public static final int JAR = 53;

	public static final int CLASS = 70;
	public static final int INTERFACE = 71;
	public static final int ENUM = 72;
	public static final int ANNOTATION = 73;

	public static final int CUT = 100;
	public static final int COPY = 101;
	public static final int PASTE = 102;
	public static final int DELETE = 103;


	/**
	 * A null icon from the platform still falls through to the built-in default for a known id,
	 * while an unknown id yields null.
	 */
	public static Icon getIcon( int iconID ) {
		// ask platform for icon
		PlatformServices platform = ViewRegistry.getPlatform();
		if( platform != null ) {
			Icon icon = platform.getIcon( iconID );
			if( icon != null )
				return icon;
		}

		// fall back to defaults
		String name;
		switch( iconID ) {
			case PROJECT: name = "com/garvodor/designer/resources/objects/project.png"; break;
			case PACKAGE_FOLDER: name = "com/garvodor/designer/resources/objects/package_folder.png"; break;
			// CLASSPATH reuses the package folder image, so both ids show the same default icon.
			case CLASSPATH: name = "com/garvodor/designer/resources/objects/package_folder.png"; break;
			case PACKAGE: name = "com/garvodor/designer/resources/objects/package.png"; break;
			case OPEN_FILE: name = "com/formdev/toolkit/resources/actions/open_file.png"; break;

			case FILE: name = "com/garvodor/designer/resources/objects/file.png"; break;
			case FORM: name = "com/garvodor/common/resources/objects/form.png"; break;
			case PROPERTIES: name = "com/garvodor/designer/resources/objects/properties.png"; break;
			case JAR: name = "com/garvodor/common/resources/objects/jar.png"; break;

			case CLASS: name = "com/garvodor/designer/resources/java/class.png"; break;
			case INTERFACE: name = "com/garvodor/designer/resources/java/interface.png"; break;
			case ENUM: name = "com/garvodor/designer/resources/java/enum.png"; break;
			case ANNOTATION: name = "com/garvodor/designer/resources/java/annotation.png"; break;

			case CUT: name = "com/formdev/toolkit/resources/actions/cut.png"; break;
			case COPY: name = "com/formdev/toolkit/resources/actions/copy.png"; break;
			case PASTE: name = "com/formdev/toolkit/resources/actions/paste.png"; break;
			case DELETE: name = "com/formdev/toolkit/resources/actions/delete.png"; break;

			// Returning here skips IconLoader, so an id without a default never triggers a
			// resource load.
			default: return null;
		}
		return IconLoader.loadIcon( name );
	}

	/**
	 * Returns the platform's overlay icon for the id, or null when no platform is registered.
	 */
	public static Icon getToolkitIcon( int iconID ) {
		PlatformServices platform = ViewRegistry.getPlatform();
		return (platform != null) ? platform.getOverlayIcon( iconID ) : null;
	}
}
