/*
 * Holds string constants naming SVG resources in one layout directory, each value being the
 * directory path, a file name and the suffix ;16x16. The constants are compile-time String fields
 * of an interface annotated with @Images, and nothing in this code opens or checks the files, so a
 * typo in a path is not caught here.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

/**
 * Layout images that are loaded via class loader resources.
 */
@Images
public interface LayoutIcons {
	/**
	 * Ends with a slash and equals the prefix written out in every other value, but the other
	 * constants repeat the literal instead of concatenating this one, so changing it moves none of
	 * them.
	 */
	String layoutDir                         = "com/garvodor/designer/resources/layout/";
	/**
	 * Every value below follows the pattern layoutDir plus file name plus .svg;16x16; a new entry
	 * keeps that same suffix to match its neighbors.
	 */
	String alignLeftIcon                     = "com/garvodor/designer/resources/layout/align_left.svg;16x16";
	String alignCenterIcon                   = "com/garvodor/designer/resources/layout/align_center.svg;16x16";
	String alignRightIcon                    = "com/garvodor/designer/resources/layout/align_right.svg;16x16";
	String alignTopIcon                      = "com/garvodor/designer/resources/layout/align_top.svg;16x16";
	String alignMiddleIcon                   = "com/garvodor/designer/resources/layout/align_middle.svg;16x16";
	String alignBottomIcon                   = "com/garvodor/designer/resources/layout/align_bottom.svg;16x16";
	String alignWidthIcon                    = "com/garvodor/designer/resources/layout/align_width.svg;16x16";
	String alignHeightIcon                   = "com/garvodor/designer/resources/layout/align_height.svg;16x16";
	/**
	 * The column and row variants use the align_column_* and align_row_* file names, separate from
	 * the plain align_* files above.
	 */
	String alignColumnLeftIcon               = "com/garvodor/designer/resources/layout/align_column_left.svg;16x16";
	String alignColumnCenterIcon             = "com/garvodor/designer/resources/layout/align_column_center.svg;16x16";
	String alignColumnRightIcon              = "com/garvodor/designer/resources/layout/align_column_right.svg;16x16";
	String alignRowTopIcon                   = "com/garvodor/designer/resources/layout/align_row_top.svg;16x16";
	String alignRowCenterIcon                = "com/garvodor/designer/resources/layout/align_row_center.svg;16x16";
	String alignRowBottomIcon                = "com/garvodor/designer/resources/layout/align_row_bottom.svg;16x16";
	/**
	 * The anchor_* files cover left, right, top, bottom and center, five constants in all.
	 */
	String anchorLeftIcon                    = "com/garvodor/designer/resources/layout/anchor_left.svg;16x16";
	String anchorRightIcon                   = "com/garvodor/designer/resources/layout/anchor_right.svg;16x16";
	String anchorTopIcon                     = "com/garvodor/designer/resources/layout/anchor_top.svg;16x16";
	String anchorBottomIcon                  = "com/garvodor/designer/resources/layout/anchor_bottom.svg;16x16";
	String anchorCenterIcon                  = "com/garvodor/designer/resources/layout/anchor_center.svg;16x16";
	/**
	 * Two equals_* files, one for the hspace suffix and one for vspace.
	 */
	String equalsHspaceIcon                  = "com/garvodor/designer/resources/layout/equals_hspace.svg;16x16";
	String equalsVspaceIcon                  = "com/garvodor/designer/resources/layout/equals_vspace.svg;16x16";
	/**
	 * Four order_* constants whose file names follow the constant names except for the next one.
	 */
	String orderBringToFrontIcon             = "com/garvodor/designer/resources/layout/order_bring_to_front.svg;16x16";
	/**
	 * The path spells the file order_bring_foreward.svg while the constant says Forward; find the
	 * file by the path string, not by the constant name.
	 */
	String orderBringForwardIcon             = "com/garvodor/designer/resources/layout/order_bring_foreward.svg;16x16";
	String orderSendBackwardIcon             = "com/garvodor/designer/resources/layout/order_send_backward.svg;16x16";
	String orderSendToBackIcon               = "com/garvodor/designer/resources/layout/order_send_to_back.svg;16x16";
	/**
	 * The pos_* group is the largest, running from pos_center through pos_label, 28 constants.
	 */
	String posCenterIcon                     = "com/garvodor/designer/resources/layout/pos_center.svg;16x16";
	String posCenterDotIcon                  = "com/garvodor/designer/resources/layout/pos_center_dot.svg;16x16";
	String posHcenterIcon                    = "com/garvodor/designer/resources/layout/pos_hcenter.svg;16x16";
	String posVcenterIcon                    = "com/garvodor/designer/resources/layout/pos_vcenter.svg;16x16";
	String posHfillIcon                      = "com/garvodor/designer/resources/layout/pos_hfill.svg;16x16";
	String posVfillIcon                      = "com/garvodor/designer/resources/layout/pos_vfill.svg;16x16";
	String posHgrowIcon                      = "com/garvodor/designer/resources/layout/pos_hgrow.svg;16x16";
	String posVgrowIcon                      = "com/garvodor/designer/resources/layout/pos_vgrow.svg;16x16";
	String posHshrinkIcon                    = "com/garvodor/designer/resources/layout/pos_hshrink.svg;16x16";
	String posVshrinkIcon                    = "com/garvodor/designer/resources/layout/pos_vshrink.svg;16x16";
	String posLeftIcon                       = "com/garvodor/designer/resources/layout/pos_left.svg;16x16";
	String posRightIcon                      = "com/garvodor/designer/resources/layout/pos_right.svg;16x16";
	String posTopIcon                        = "com/garvodor/designer/resources/layout/pos_top.svg;16x16";
	String posBottomIcon                     = "com/garvodor/designer/resources/layout/pos_bottom.svg;16x16";
	String posTopLeftIcon                    = "com/garvodor/designer/resources/layout/pos_top_left.svg;16x16";
	String posTopRightIcon                   = "com/garvodor/designer/resources/layout/pos_top_right.svg;16x16";
	String posBottomLeftIcon                 = "com/garvodor/designer/resources/layout/pos_bottom_left.svg;16x16";
	String posBottomRightIcon                = "com/garvodor/designer/resources/layout/pos_bottom_right.svg;16x16";
	/**
	 * Leading, trailing, page start and page end files sit beside the left, right, top and bottom
	 * files rather than replacing them.
	 */
	String posLeadingIcon                    = "com/garvodor/designer/resources/layout/pos_leading.svg;16x16";
	String posTrailingIcon                   = "com/garvodor/designer/resources/layout/pos_trailing.svg;16x16";
	String posPageStartIcon                  = "com/garvodor/designer/resources/layout/pos_page_start.svg;16x16";
	String posPageEndIcon                    = "com/garvodor/designer/resources/layout/pos_page_end.svg;16x16";
	/**
	 * Five baseline files: plain, above, below, left and right.
	 */
	String posBaselineIcon                   = "com/garvodor/designer/resources/layout/pos_baseline.svg;16x16";
	String posBaselineAboveIcon              = "com/garvodor/designer/resources/layout/pos_baseline_above.svg;16x16";
	String posBaselineBelowIcon              = "com/garvodor/designer/resources/layout/pos_baseline_below.svg;16x16";
	String posBaselineLeftIcon               = "com/garvodor/designer/resources/layout/pos_baseline_left.svg;16x16";
	String posBaselineRightIcon              = "com/garvodor/designer/resources/layout/pos_baseline_right.svg;16x16";
	String posLabelIcon                      = "com/garvodor/designer/resources/layout/pos_label.svg;16x16";
	/**
	 * The two resize_* files close the list; no constant here refers to another, so their order
	 * carries no meaning.
	 */
	String resizeHorzIcon                    = "com/garvodor/designer/resources/layout/resize_horz.svg;16x16";
	String resizeVertIcon                    = "com/garvodor/designer/resources/layout/resize_vert.svg;16x16";
}
