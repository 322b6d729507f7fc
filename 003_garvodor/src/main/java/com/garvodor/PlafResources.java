package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Resource paths of look and feel images.
 */
@Images
public class PlafResources {
	public static final String directory = "com/formdev/toolkit/resources/plaf/";

	/**
	 * Resolves to "com/formdev/toolkit/resources/plaf/crosshatch.gif".
	 */
	public static final String crosshatchImage = directory + "crosshatch.gif";
}
