/*
 * Public resource path constants for layout images under basePath. Each is a private image path
 * plus a "#" and a digit, so several keys point at one file: eight for align.png, six for
 * align_column_row.png, five for anchor.png, and two each for equals.png and resize.png.
 */
package com.garvodor;

@TypeMarker
public class LayoutIcons {
	public static final String basePath = "com/garvodor/designer/resources/layout/";

	/**
	 * The unsuffixed path stays private, so only the "#"-suffixed forms reach the code that loads
	 * them.
	 */
	private static final String alignPath = basePath + "align.png";
	public static final String alignPath0 = alignPath + "#0";
	public static final String alignPath1 = alignPath + "#1";
	public static final String alignPath2 = alignPath + "#2";
	public static final String alignPath3 = alignPath + "#3";
	public static final String alignPath4 = alignPath + "#4";
	public static final String alignPath5 = alignPath + "#5";
	public static final String alignPath6 = alignPath + "#6";
	public static final String alignPath7 = alignPath + "#7";

	/**
	 * A new key for an image is its private path with the next digit appended, as for the existing
	 * ones.
	 */
	private static final String alignColumnRowPath = basePath + "align_column_row.png";
	public static final String alignColumnRowPath0 = alignColumnRowPath + "#0";
	public static final String alignColumnRowPath1 = alignColumnRowPath + "#1";
	public static final String alignColumnRowPath2 = alignColumnRowPath + "#2";
	public static final String alignColumnRowPath3 = alignColumnRowPath + "#3";
	public static final String alignColumnRowPath4 = alignColumnRowPath + "#4";
	public static final String alignColumnRowPath5 = alignColumnRowPath + "#5";

	private static final String anchorPath = basePath + "anchor.png";
	public static final String anchorPath0 = anchorPath + "#0";
	public static final String anchorPath1 = anchorPath + "#1";
	public static final String anchorPath2 = anchorPath + "#2";
	public static final String anchorPath3 = anchorPath + "#3";
	public static final String anchorPath4 = anchorPath + "#4";

	private static final String equalsPath = basePath + "equals.png";
	public static final String equalsPath0 = equalsPath + "#0";
	public static final String equalsPath1 = equalsPath + "#1";

	private static final String resizePath = basePath + "resize.png";
	public static final String resizePath0 = resizePath + "#0";
	public static final String resizePath1 = resizePath + "#1";
}
