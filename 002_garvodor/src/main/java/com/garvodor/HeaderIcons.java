/*
 * Constants naming the SVG icons for alignment and grow options in layout headers, marked with
 * @Images. Each value is HEADER_PATH plus a file name plus a suffix of two numbers after a
 * semicolon.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public interface HeaderIcons
{
	String HEADER_PATH = "com/garvodor/designer/resources/header/";

	/**
	 * In the horizontal group every suffix ends in 9 (7x9 up to 10x9). In the vertical group
	 * starting at alignTopIcon every suffix starts with 9, so each group shares one dimension.
	 */
	String alignLeftIcon = HEADER_PATH + "align_left.svg;7x9";
	String alignRightIcon = HEADER_PATH + "align_right.svg;7x9";
	String alignHCenterIcon = HEADER_PATH + "align_hcenter.svg;10x9";
	String alignHFillIcon = HEADER_PATH + "align_hfill.svg;9x9";
	String hGrowIcon = HEADER_PATH + "hgrow.svg;8x9";
	String alignLeadingIcon = HEADER_PATH + "align_leading.svg;8x9";
	String alignTrailingIcon = HEADER_PATH + "align_trailing.svg;8x9";
	String alignLabelIcon = HEADER_PATH + "align_label.svg;10x9";
	String alignTopIcon = HEADER_PATH + "align_top.svg;9x7";
	String alignBottomIcon = HEADER_PATH + "align_bottom.svg;9x7";
	String alignVCenterIcon = HEADER_PATH + "align_vcenter.svg;9x10";
	String alignVFillIcon = HEADER_PATH + "align_vfill.svg;9x9";
	String vGrowIcon = HEADER_PATH + "vgrow.svg;9x8";
	String alignBaselineIcon = HEADER_PATH + "align_baseline.svg;9x7";
	String alignAboveBaselineIcon = HEADER_PATH + "align_above_baseline.svg;9x7";
	String alignBelowBaselineIcon = HEADER_PATH + "align_below_baseline.svg;9x7";
}
