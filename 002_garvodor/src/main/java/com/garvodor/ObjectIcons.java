/*
 * Icon resource paths under one base folder, each with a 16x16 size suffix; the form icon also has
 * an @2x variant.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Paths of object icons.
 */
@Images
public interface ObjectIcons
{
	String BASE_PATH = "com/garvodor/common/resources/objects/";

	String FORM_ICON = BASE_PATH + "form.svg;16x16";
	String FORM_ICON_2X = BASE_PATH + "form.svg;16x16@2x";
	String JAR_ICON = BASE_PATH + "jar.svg;16x16";
}
