/*
 * Resolves icons for the int type constants. getStandardIcon first asks the AbstractPlatform from
 * ApplicationAccess for a type icon. If there is no platform or it returns null, the constant is
 * mapped to a bundled PNG resource loaded through IconLoader. getCustomIcon only delegates to the
 * platform's badge icon and has no bundled fallback.
 */
package com.garvodor;

import javax.swing.Icon;

/**
 * Creates standard and custom icons.
 */
public class IconFactory
{
	/**
	 * The constants fall into ranges: 10-14 containers, 50-53 files, 70-73 Java types and 100-103
	 * edit actions. They are passed as keys to AbstractPlatform.getTypeIcon and getBadgeIcon.
	 */
	public static final int ICON_TYPE_PROJECT = 10;
	public static final int ICON_TYPE_FOLDER = 11;
	public static final int ICON_TYPE_PACKAGE_FOLDER = 12;
	public static final int ICON_TYPE_PACKAGE = 13;
	public static final int ICON_TYPE_OPEN = 14;
	public static final int ICON_TYPE_FILE = 50;
	public static final int ICON_TYPE_FORM = 51;
	public static final int ICON_TYPE_PROPERTIES = 52;
	public static final int ICON_TYPE_JAR = 53;
	public static final int ICON_TYPE_CLASS = 70;
	public static final int ICON_TYPE_INTERFACE = 71;
	public static final int ICON_TYPE_ENUM = 72;
	public static final int ICON_TYPE_ANNOTATION = 73;
	public static final int ICON_TYPE_CUT = 100;
	public static final int ICON_TYPE_COPY = 101;
	public static final int ICON_TYPE_PASTE = 102;
	public static final int ICON_TYPE_DELETE = 103;

	/**
	 * @see AbstractPlatform#getTypeIcon
	 */
	public static Icon getStandardIcon( int iconType )
	{
		// A non-null platform icon wins, even for values that have no case in the switch below.
		AbstractPlatform context = ApplicationAccess.getDesignerContext();
		if( context != null ) {
			Icon icon = context.getTypeIcon( iconType );
			if( icon != null )
				return icon;
		}

		String resName;
		// Action icons (open, cut, copy, paste, delete) come from the toolkit resource tree, form
		// and jar come from the common tree, and all others come from the designer tree.
		switch( iconType ) {
			case ICON_TYPE_PROJECT:
				resName = "com/garvodor/designer/resources/objects/project.png";
				break;

			// Folder and package folder share the same image.
			case ICON_TYPE_FOLDER:
				resName = "com/garvodor/designer/resources/objects/package_folder.png";
				break;

			case ICON_TYPE_PACKAGE_FOLDER:
				resName = "com/garvodor/designer/resources/objects/package_folder.png";
				break;

			case ICON_TYPE_PACKAGE:
				resName = "com/garvodor/designer/resources/objects/package.png";
				break;

			case ICON_TYPE_OPEN:
				resName = "com/formdev/toolkit/resources/actions/open_file.png";
				break;

			case ICON_TYPE_FILE:
				resName = "com/garvodor/designer/resources/objects/file.png";
				break;

			case ICON_TYPE_FORM:
				resName = "com/garvodor/common/resources/objects/form.png";
				break;

			case ICON_TYPE_PROPERTIES:
				resName = "com/garvodor/designer/resources/objects/properties.png";
				break;

			case ICON_TYPE_JAR:
				resName = "com/garvodor/common/resources/objects/jar.png";
				break;

			case ICON_TYPE_CLASS:
				resName = "com/garvodor/designer/resources/java/class.png";
				break;

			case ICON_TYPE_INTERFACE:
				resName = "com/garvodor/designer/resources/java/interface.png";
				break;

			case ICON_TYPE_ENUM:
				resName = "com/garvodor/designer/resources/java/enum.png";
				break;

			case ICON_TYPE_ANNOTATION:
				resName = "com/garvodor/designer/resources/java/annotation.png";
				break;

			case ICON_TYPE_CUT:
				resName = "com/formdev/toolkit/resources/actions/cut.png";
				break;

			case ICON_TYPE_COPY:
				resName = "com/formdev/toolkit/resources/actions/copy.png";
				break;

			case ICON_TYPE_PASTE:
				resName = "com/formdev/toolkit/resources/actions/paste.png";
				break;

			case ICON_TYPE_DELETE:
				resName = "com/formdev/toolkit/resources/actions/delete.png";
				break;

			// An unlisted value, such as 15, returns null without loading anything.
			default:
				return null;
		}

		return IconLoader.loadIcon( resName );
	}

	/**
	 * @see AbstractPlatform#getBadgeIcon
	 */
	public static Icon getCustomIcon( int iconType ) {
		AbstractPlatform context = ApplicationAccess.getDesignerContext();
        // Without a platform context, every type yields null.
        return( context != null )
			? context.getBadgeIcon( iconType )
			: null;
    }
}
