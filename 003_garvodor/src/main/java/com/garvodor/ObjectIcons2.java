/*
 * Holds full resource paths for object icons under OBJECTS_DIR. FORM_ICON_2X names a second image
 * file for the form icon.
 */
package com.garvodor;

@ResourcePaths
public class ObjectIcons2 {
	public static final String OBJECTS_DIR = "com/garvodor/common/resources/objects/";

	public static final String FORM_ICON = "com/garvodor/common/resources/objects/form.png";
	public static final String FORM_ICON_2X = "com/garvodor/common/resources/objects/form@2x.png";
	public static final String JAR_ICON = "com/garvodor/common/resources/objects/jar.png";
}
