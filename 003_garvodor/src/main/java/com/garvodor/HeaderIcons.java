/*
 * Holds resource paths for header images. Four PNG files (columns, rows, columns_large,
 * rows_large) each stand behind eight constants, and each constant adds a suffix made of '#', a
 * digit from 0 to 7, an underscore and a further text that varies per constant. Only the suffixed
 * constants are public; the bare file paths stay private.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class HeaderIcons {

	public static final String basePath = "com/garvodor/designer/resources/header/";

	/**
	 * One file behind columnsIcon0 to columnsIcon7; only the suffix tells them apart.
	 */
	private static final String columnsPngPath = basePath+"columns.png";

	/**
	 * The suffix is part of the constant's value, so editing it changes what is requested from the
	 * file, not the file itself.
	 */
	public static final String columnsIcon0 = columnsPngPath+"#0_7x9";

	public static final String columnsIcon1 = columnsPngPath+"#1_7x9";

	public static final String columnsIcon2 = columnsPngPath+"#2_10x9";

	public static final String columnsIcon3 = columnsPngPath+"#3_9x9";

	public static final String columnsIcon4 = columnsPngPath+"#4_8x9";

	public static final String columnsIcon5 = columnsPngPath+"#5_8x9";

	public static final String columnsIcon6 = columnsPngPath+"#6_8x9";

	public static final String columnsIcon7 = columnsPngPath+"#7_10x9";

	/**
	 * Rows counterpart of columnsPngPath; here the text after the underscore starts with 9 in
	 * every constant.
	 */
	private static final String rowsPngPath = basePath+"rows.png";

	public static final String rowsIcon0 = rowsPngPath+"#0_9x7";

	public static final String rowsIcon1 = rowsPngPath+"#1_9x7";

	public static final String rowsIcon2 = rowsPngPath+"#2_9x10";

	public static final String rowsIcon3 = rowsPngPath+"#3_9x9";

	public static final String rowsIcon4 = rowsPngPath+"#4_9x8";

	public static final String rowsIcon5 = rowsPngPath+"#5_9x7";

	public static final String rowsIcon6 = rowsPngPath+"#6_9x7";

	public static final String rowsIcon7 = rowsPngPath+"#7_9x8";

	/**
	 * Larger columns file, again with eight suffixed constants numbered 0 to 7.
	 */
	private static final String columnsLargePngPath = basePath+"columns_large.png";

	public static final String columnsLargeIcon0 = columnsLargePngPath+"#0_9x11";

	public static final String columnsLargeIcon1 = columnsLargePngPath+"#1_9x11";

	public static final String columnsLargeIcon2 = columnsLargePngPath+"#2_13x11";

	public static final String columnsLargeIcon3 = columnsLargePngPath+"#3_12x11";

	public static final String columnsLargeIcon4 = columnsLargePngPath+"#4_11x11";

	public static final String columnsLargeIcon5 = columnsLargePngPath+"#5_10x11";

	public static final String columnsLargeIcon6 = columnsLargePngPath+"#6_10x11";

	public static final String columnsLargeIcon7 = columnsLargePngPath+"#7_12x11";

	/**
	 * Larger rows file; the text after the underscore starts with 11 in every constant.
	 */
	private static final String rowsLargePngPath = basePath+"rows_large.png";

	public static final String rowsLargeIcon0 = rowsLargePngPath+"#0_11x9";

	public static final String rowsLargeIcon1 = rowsLargePngPath+"#1_11x9";

	public static final String rowsLargeIcon2 = rowsLargePngPath+"#2_11x13";

	public static final String rowsLargeIcon3 = rowsLargePngPath+"#3_11x12";

	public static final String rowsLargeIcon4 = rowsLargePngPath+"#4_11x11";

	public static final String rowsLargeIcon5 = rowsLargePngPath+"#5_11x8";

	public static final String rowsLargeIcon6 = rowsLargePngPath+"#6_11x9";

	public static final String rowsLargeIcon7 = rowsLargePngPath+"#7_11x9";

}
