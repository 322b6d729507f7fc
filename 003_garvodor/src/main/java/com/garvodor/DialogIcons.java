/*
 * Holds classpath resource paths of dialog icons as string constants, each built from the shared
 * directory prefix.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Resource paths of dialog icons.
 */
@Images
public class DialogIcons {
	/**
	 * Directory of the dialog icons.
	 */
	public static final String directory = "com/formdev/toolkit/resources/dialog/";

	/**
	 * Each path is the directory prefix followed by a file name, relative to the classpath root.
	 */
	public static final String errorIcon = directory + "error.png";

	public static final String informationIcon = directory + "information.png";

	public static final String messageErrorIcon = directory + "message_error.png";

	public static final String messageInfoIcon = directory + "message_info.png";

	public static final String messageWarningIcon = directory + "message_warning.png";

	public static final String questionIcon = directory + "question.png";

	public static final String warningIcon = directory + "warning.png";
}
