/*
 * Public resource path constants for object images; each joins basePath with a PNG file name, so
 * moving the folder only means changing basePath.
 */
package com.garvodor;

@TypeMarker
public class ObjectIcons2 {
	public static final String basePath = "com/garvodor/designer/resources/objects/";
	public static final String filePath = basePath + "file.png";
	public static final String packagePath = basePath + "package.png";
	public static final String packageFolderPath = basePath + "package_folder.png";
	public static final String projectPath = basePath + "project.png";
	public static final String propertiesPath = basePath + "properties.png";
}
