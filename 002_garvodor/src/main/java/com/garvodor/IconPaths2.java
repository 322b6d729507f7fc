/*
 * Holds SVG icon resource paths as string constants, each ending in a ";16x16" suffix after the
 * path; the help icons are built by prefixing HELP_DIR, so moving that folder means changing one
 * constant.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public interface IconPaths2 {
	String HELP_DIR = "com/formdev/toolkit/resources/help/";
	String CONTENTS_VIEW = HELP_DIR + "contents_view.svg;16x16";
	String HELP = HELP_DIR + "help.svg;16x16";
	String NAV_LEFT = "com/formdev/toolkit/resources/actions/nav_left.svg;16x16";
	String NAV_RIGHT = "com/formdev/toolkit/resources/actions/nav_right.svg;16x16";
	String SEARCH_RESULTS_VIEW = HELP_DIR + "search_results_view.svg;16x16";

	String FOLDER = "com/formdev/toolkit/resources/objects/folder.svg;16x16";
	String FOLDER_DUPLICATE = "com/formdev/toolkit/resources/objects/folder.svg;16x16";
	String TEXT_FILE = "com/formdev/toolkit/resources/objects/text.svg;16x16";
}
