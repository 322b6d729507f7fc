package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Contains constants for flag icons.
 */
@Images
public interface FlagResources
{
	String FLAGS_PATH = "com/garvodor/designer/resources/flags/";

	/**
	 * Icon resource path under FLAGS_PATH, followed by a ';16x12' size suffix.
	 */
	String NONE_FLAG = FLAGS_PATH + "none.svg;16x12";
}
