/*
 * Builds classpath resource paths for dialog icons by joining a shared directory, an SVG file name
 * and a size suffix after a semicolon.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public interface DialogIconPaths {

	/**
	 * Ends with a slash so that each file name can be appended directly.
	 */
	static final String DIALOG_ICON_DIR = "com/formdev/toolkit/resources/dialog/";

	/**
	 * The message icons use a 16x16 suffix, and the icons below use 32x32.
	 */
	static final String MESSAGE_ERROR_ICON = DIALOG_ICON_DIR + "message_error.svg;16x16";
	static final String MESSAGE_WARNING_ICON = DIALOG_ICON_DIR + "message_warning.svg;16x16";
	static final String MESSAGE_INFO_ICON = DIALOG_ICON_DIR + "message_info.svg;16x16";

	static final String ERROR_ICON = DIALOG_ICON_DIR + "error.svg;32x32";
	static final String WARNING_ICON = DIALOG_ICON_DIR + "warning.svg;32x32";
	static final String QUESTION_ICON = DIALOG_ICON_DIR + "question.svg;32x32";
	static final String INFO_ICON = DIALOG_ICON_DIR + "information.svg;32x32";
}
