/*
 * Holds resource paths for project object images: file, package, package folder, project and
 * properties.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class ObjectIcons3 {

	public static final String basePath = "com/garvodor/designer/resources/objects/";

	public static final String fileIcon = basePath+"file.png";

	public static final String packageIcon = basePath+"package.png";

	public static final String packageFolderIcon = basePath+"package_folder.png";

	public static final String projectIcon = basePath+"project.png";

	public static final String propertiesIcon = basePath+"properties.png";

}
