/*
 * Holds only the base folder for window-border images and declares no image constants.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class WindowBorderIcons {

	public static final String basePath = "com/garvodor/designer/resources/windowborder/";

}
