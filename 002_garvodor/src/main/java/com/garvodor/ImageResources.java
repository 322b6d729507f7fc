package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Images.
 */
@Images
public interface ImageResources {
	String resourceDir = "com/garvodor/common/resources/";

	/**
	 * Each image path carries a ";WxH" suffix, as IconLoader paths do.
	 */
	String aboutImage = resourceDir + "about.svg;400x250";

	String appIcon16 = resourceDir + "jformdesigner16.svg;16x16";

	String logoImage = resourceDir + "logo.svg;340x70";
}
