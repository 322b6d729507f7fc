package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Image resources used by the application.
 */
@Images
class ImageResources
{
	/**
	 * Classpath-relative path without a leading slash.
	 */
	public final static String ICON_PATH = "com/garvodor/common/resources/jformdesigner16.png";


	/**
	 * Not meant to be instantiated.
	 */
	private ImageResources() {}
}
