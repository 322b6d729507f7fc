/*
 * Holds the resource path of the open-file icon, which lives in the actions directory.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Resource paths of object icons.
 */
@Images
public class ObjectIcons {
	public static final String directory = "com/formdev/toolkit/resources/objects/";

	public static final String openFileIcon = "com/formdev/toolkit/resources/actions/open_file.png";
}
