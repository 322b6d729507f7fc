/*
 * Resource paths for help, navigation, folder and text icons, each with the suffix ";16x16". The
 * help icons share one base path, and the open folder icon reuses the folder icon's path.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public interface ToolkitImages
{
	String helpBasePath = "com/formdev/toolkit/resources/help/";
	String contentsIcon = helpBasePath + "contents_view.svg;16x16";
	String helpIcon = helpBasePath + "help.svg;16x16";
	String navLeftIcon = "com/formdev/toolkit/resources/actions/nav_left.svg;16x16";
	String navRightIcon = "com/formdev/toolkit/resources/actions/nav_right.svg;16x16";
	String searchResultsIcon = helpBasePath + "search_results_view.svg;16x16";

	String folderIcon = "com/formdev/toolkit/resources/objects/folder.svg;16x16";
	String openFolderIcon = folderIcon;
	String textIcon = "com/formdev/toolkit/resources/objects/text.svg;16x16";
}
