/*
 * Lists the classpath locations of the toolkit's SVG icons as string constants. Each value is a
 * path, then after a semicolon a width x height size. Only HELP_BUTTON_ICON adds a further ",dark"
 * option. RESOURCE_PATH is the folder prefix that every icon path repeats literally.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public interface ToolkitImages
{
	/**
	 * The icon constants do not concatenate this prefix, so moving the folder means editing every
	 * entry.
	 */
	String RESOURCE_PATH = "com/formdev/toolkit/resources/";
	String HELP_BUTTON_ICON = "com/formdev/toolkit/resources/help_button.svg;22x22,dark";
	String POPUP_ARROW_ICON = "com/formdev/toolkit/resources/popup_arrow.svg;7x7";
	String SEARCH_ICON = "com/formdev/toolkit/resources/search.svg;16x16";
	String SEARCH_CLEAR_ICON = "com/formdev/toolkit/resources/search_clear.svg;16x16";
	String SEARCH_CLEAR_HOVER_ICON = "com/formdev/toolkit/resources/search_clear_hover.svg;16x16";
	String SORT_ASCENDING_ICON = "com/formdev/toolkit/resources/sort_ascending.svg;7x16";
	String TAB_CLOSE_ICON = "com/formdev/toolkit/resources/tab_close.svg;16x16";
	String TAB_CLOSE_HOVER_ICON = "com/formdev/toolkit/resources/tab_close_hover.svg;16x16";
	String TEXT_POPUP_ARROW_ICON = "com/formdev/toolkit/resources/text_popup_arrow.svg;6x4";
	String TEXT_POPUP_ARROW2_ICON = "com/formdev/toolkit/resources/text_popup_arrow2.svg;12x12";
	String TOOLBAR_GROUP_ARROW_ICON = "com/formdev/toolkit/resources/toolbar_group_arrow.svg;7x16";
	String TOOLBAR_MORE_ARROW_ICON = "com/formdev/toolkit/resources/toolbar_more_arrow.svg;10x16";
	String VIEW_MENU_ICON = "com/formdev/toolkit/resources/view_menu.svg;16x16";
}
