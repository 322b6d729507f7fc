/*
 * Holds classpath resource paths of help-system icons: navigation arrows, table-of-contents
 * entries, view icons and a help icon in several sizes.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Resource paths of help icons.
 */
@Images
public class HelpIcons {
	public static final String directory = "com/formdev/toolkit/resources/help/";

	/**
	 * Both navigation icons live in the actions directory instead of the help directory.
	 */
	public static final String navRightIcon = "com/formdev/toolkit/resources/actions/nav_right.png";

	public static final String navLeftIcon = "com/formdev/toolkit/resources/actions/nav_left.png";

	public static final String topicIcon = directory + "topic.png";

	public static final String tocClosedIcon = directory + "toc_closed.png";

	/**
	 * Resolves to the same file name as tocClosedIcon.
	 */
	public static final String tocClosedCopyIcon = directory + "toc_closed.png";

	public static final String contentsViewIcon = directory + "contents_view.png";

	public static final String searchResultsViewIcon = directory + "search_results_view.png";

	/**
	 * Help icon in several sizes.
	 */
	public static final String help16Icon = directory + "help16.png";
	/**
	 * The number in each file name gives the size within the series from 16 up to 128.
	 */
	public static final String help24Icon = directory + "help24.png";
	public static final String help32Icon = directory + "help32.png";
	public static final String help48Icon = directory + "help48.png";
	public static final String help64Icon = directory + "help64.png";
	public static final String help128Icon = directory + "help128.png";
}
