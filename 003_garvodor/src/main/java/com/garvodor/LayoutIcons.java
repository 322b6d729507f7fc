/*
 * Holds resource paths for layout images. Each PNG file has one private path and several public
 * constants made by appending '#' and a digit, with no underscore part, unlike the editor and
 * header icons. The digits run from 0 with no gaps: 8 for align, 6 for alignColumnRow, 5 for
 * anchor, 2 for equals, 4 for order and 2 for resize.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class LayoutIcons {

	public static final String basePath = "com/garvodor/designer/resources/layout/";

	/**
	 * Shared by align0 to align7, whose suffixes run from #0 to #7.
	 */
	private static final String alignPngPath = basePath+"align.png";

	public static final String align0 = alignPngPath+"#0";

	public static final String align1 = alignPngPath+"#1";

	public static final String align2 = alignPngPath+"#2";

	public static final String align3 = alignPngPath+"#3";

	public static final String align4 = alignPngPath+"#4";

	public static final String align5 = alignPngPath+"#5";

	public static final String align6 = alignPngPath+"#6";

	public static final String align7 = alignPngPath+"#7";

	/**
	 * Shared by alignColumnRow0 to alignColumnRow5.
	 */
	private static final String alignColumnRowPngPath = basePath+"align_column_row.png";

	public static final String alignColumnRow0 = alignColumnRowPngPath+"#0";

	public static final String alignColumnRow1 = alignColumnRowPngPath+"#1";

	public static final String alignColumnRow2 = alignColumnRowPngPath+"#2";

	public static final String alignColumnRow3 = alignColumnRowPngPath+"#3";

	public static final String alignColumnRow4 = alignColumnRowPngPath+"#4";

	public static final String alignColumnRow5 = alignColumnRowPngPath+"#5";

	/**
	 * Shared by anchor0 to anchor4.
	 */
	private static final String anchorPngPath = basePath+"anchor.png";

	public static final String anchor0 = anchorPngPath+"#0";

	public static final String anchor1 = anchorPngPath+"#1";

	public static final String anchor2 = anchorPngPath+"#2";

	public static final String anchor3 = anchorPngPath+"#3";

	public static final String anchor4 = anchorPngPath+"#4";

	/**
	 * Shared by equals0 and equals1.
	 */
	private static final String equalsPngPath = basePath+"equals.png";

	public static final String equals0 = equalsPngPath+"#0";

	public static final String equals1 = equalsPngPath+"#1";

	/**
	 * Shared by order0 to order3.
	 */
	private static final String orderPngPath = basePath+"order.png";

	public static final String order0 = orderPngPath+"#0";

	public static final String order1 = orderPngPath+"#1";

	public static final String order2 = orderPngPath+"#2";

	public static final String order3 = orderPngPath+"#3";

	/**
	 * Shared by resize0 and resize1.
	 */
	private static final String resizePngPath = basePath+"resize.png";

	public static final String resize0 = resizePngPath+"#0";

	public static final String resize1 = resizePngPath+"#1";

}
