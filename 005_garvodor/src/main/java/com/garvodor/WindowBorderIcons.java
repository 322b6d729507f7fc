/*
 * Holds only the base resource folder path for window border images.
 */
package com.garvodor;

@TypeMarker
public class WindowBorderIcons {
	public static final String basePath = "com/garvodor/designer/resources/windowborder/";
}
