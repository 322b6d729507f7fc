package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Application icon that is loaded via class loader resources.
 */
@Images
public interface AppIcons {
	/**
	 * Class loader resource path, so it has no leading slash.
	 */
	String appIconPath                          = "icons/jformdesigner32.png";
}
