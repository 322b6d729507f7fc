/*
 * Holds full resource paths for the about image, the logo and an application icon in several
 * sizes, all under RESOURCES_DIR.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class CommonResources {
	public static final String RESOURCES_DIR = "com/garvodor/common/resources/";

	public static final String ABOUT_ICON = "com/garvodor/common/resources/about.png";

	/**
	 * The numeric suffixes 16 through 128 mark six variants of one icon. Each path is spelled out
	 * in full, so renaming the directory means changing every constant.
	 */
	public static final String ICON_16 = "com/garvodor/common/resources/jformdesigner16.png";
	public static final String ICON_24 = "com/garvodor/common/resources/jformdesigner24.png";
	public static final String ICON_32 = "com/garvodor/common/resources/jformdesigner32.png";
	public static final String ICON_48 = "com/garvodor/common/resources/jformdesigner48.png";
	public static final String ICON_64 = "com/garvodor/common/resources/jformdesigner64.png";
	public static final String ICON_128 = "com/garvodor/common/resources/jformdesigner128.png";

	public static final String LOGO_ICON = "com/garvodor/common/resources/logo.png";
}
