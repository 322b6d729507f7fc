/*
 * Defines resource paths of SVG icons for update states; each ends with a ';' tag that
 * IconLoader.loadIconFromResource splits off before finding the resource.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public interface UpdateIcons
{
	String UPDATES_PATH = "com/formdev/toolkit/resources/updates/";

	String ERROR_ICON = UPDATES_PATH + "error.svg;16x16";
	String FREE_ICON = UPDATES_PATH + "free.svg;16x16";
	String OK_ICON = UPDATES_PATH + "ok.svg;16x16";
	String UPGRADE_ICON = UPDATES_PATH + "upgrade.svg;16x16";
}
