/*
 * Holds classpath resource paths of update-status icons under one shared directory.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Resource paths of update icons.
 */
@Images
public class UpdateIcons {
	public static final String directory = "com/formdev/toolkit/resources/updates/";

	/**
	 * Each constant joins the directory prefix with a file name.
	 */
	public static final String updateErrorIcon = directory + "error.png";
	public static final String updateFreeIcon = directory + "free.png";
	public static final String updateOkIcon= directory + "ok.png";
	public static final String updateUpgradeIcon = directory + "upgrade.png";
}
