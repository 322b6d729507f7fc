/*
 * Maps int constants to user-visible strings for layout attributes, error messages, and alignment
 * and resize positions, all held in one table of string arrays. getText decodes a constant into a
 * table row and element. getFormattedText fills MessageFormat placeholders in that text, and
 * fillPositionNames configures a SharedAction from one position entry.
 */
package com.garvodor;

import java.text.MessageFormat;

public class LayoutPositions
{
	// The high byte of a constant is the index into lookupTable,
	// the low byte is the offset within that entry.


	// groups
	private static final int GROUP_ATTRIBUTES		= 0x0000;
	/**
	 * Same value as ERR_LAYOUT_NOT_SUPPORTED: both decode to row 1, errorMessages.
	 */
	private static final int GROUP_ERRORS			= 0x0100;

	// positions
	// ... horizontal alignments
	public static final int POS_LEFT				= 0x0500+0x00;
	public static final int POS_RIGHT				= 0x0600+0x00;
	public static final int POS_CENTER_H			= 0x0700+0x00;
	public static final int POS_FILL_H				= 0x0800+0x00;
	public static final int POS_LEADING				= 0x0900+0x00;
	public static final int POS_TRAILING			= 0x0A00+0x00;
	public static final int POS_LABEL				= 0x0B00+0x00;

	// ... vertical alignments
	public static final int POS_TOP					= 0x0F00+0x00;
	public static final int POS_BOTTOM				= 0x1000+0x00;
	public static final int POS_CENTER_V			= 0x1100+0x00;
	public static final int POS_FILL_V				= 0x1200+0x00;
	public static final int POS_BASELINE			= 0x1300+0x00;
	public static final int POS_ABOVE_BASELINE		= 0x1400+0x00;
	public static final int POS_BELOW_BASELINE		= 0x1500+0x00;

	// ... resize behaviors
	public static final int POS_GROW_H				= 0x1900+0x00;
	public static final int POS_GROW_V				= 0x1A00+0x00;
	public static final int POS_SHRINK_H			= 0x1B00+0x00;
	public static final int POS_SHRINK_V			= 0x1C00+0x00;

	// property attribute names
	// ... general attributes
	public static final int ATTR_H_ALIGN			= 0;
	public static final int ATTR_V_ALIGN			= 1;
	public static final int ATTR_DEFAULT_ALIGN		= 2;
	public static final int ATTR_RESIZE				= 3;

	private static final String[] attributeNames = {
		"H align",
		"V align",
		"Default alignment",
		"Resize behavior",
	};

	// errors
	public static final int ERR_LAYOUT_NOT_SUPPORTED	= 0x0100;
	/**
	 * 0x0101 decodes to row 1, element 1, the BorderLayout message.
	 */
	public static final int ERR_BORDER_LAYOUT_TOO_MANY	= 0x0101;

	private static final String[] errorMessages = {
		"Layout conversion not supported.",
		"Can not convert layout to BorderLayout because " +
		"this container has too many children for BorderLayout (max. 5).",
	};

	// position entries, passed to fillPositionNames() as five consecutive values
	private static final String[] LEFT_ENTRY =
		{ "Left", null, null,
		  "com/garvodor/designer/resources/layout/pos_left.svg;16x16", null, null };

	private static final String[] RIGHT_ENTRY =
		{ "Right", null, null,
		  "com/garvodor/designer/resources/layout/pos_right.svg;16x16", null, null };

	private static final String[] CENTER_H_ENTRY =
		{ "Center", null, null,
		  "com/garvodor/designer/resources/layout/pos_hcenter.svg;16x16", null, null };

	private static final String[] FILL_H_ENTRY =
		{ "Fill", null, null,
		  "com/garvodor/designer/resources/layout/pos_hfill.svg;16x16", null, null };

	private static final String[] LEADING_ENTRY =
		{ "Leading", "Aligns to left for left-to-right orientation or to right for right-to-left orientation.", null,
		  "com/garvodor/designer/resources/layout/pos_leading.svg;16x16", null, null };

	private static final String[] TRAILING_ENTRY =
		{ "Trailing", "Aligns to right for left-to-right orientation or to left for right-to-left orientation.", null,
		  "com/garvodor/designer/resources/layout/pos_trailing.svg;16x16", null, null };

	private static final String[] LABEL_ENTRY =
		{ "Label", "Aligns to right on macOS and to left on other platforms.", null,
		  "com/garvodor/designer/resources/layout/pos_label.svg;16x16", null, null };

	private static final String[] TOP_ENTRY =
		{ "Top", null, null,
		  "com/garvodor/designer/resources/layout/pos_top.svg;16x16", null, null };

	private static final String[] BOTTOM_ENTRY =
		{ "Bottom", null, null,
		  "com/garvodor/designer/resources/layout/pos_bottom.svg;16x16", null, null };

	private static final String[] CENTER_V_ENTRY =
		{ "Center", null, null,
		  "com/garvodor/designer/resources/layout/pos_vcenter.svg;16x16", null, null };

	private static final String[] FILL_V_ENTRY =
		{ "Fill", null, null,
		  "com/garvodor/designer/resources/layout/pos_vfill.svg;16x16", null, null };

	private static final String[] BASELINE_ENTRY =
		{ "Baseline", null, null,
		  "com/garvodor/designer/resources/layout/pos_baseline.svg;16x16", null, null };

	private static final String[] ABOVE_BASELINE_ENTRY =
		{ "Above Baseline", null, null,
		  "com/garvodor/designer/resources/layout/pos_baseline_above.svg;16x16", null, null };

	private static final String[] BELOW_BASELINE_ENTRY =
		{ "Below Baseline", null, null,
		  "com/garvodor/designer/resources/layout/pos_baseline_below.svg;16x16", null, null };

	private static final String[] GROW_H_ENTRY =
		{ "Grow", null, null,
		  "com/garvodor/designer/resources/layout/pos_hgrow.svg;16x16", null, null };

	private static final String[] GROW_V_ENTRY =
		{ "Grow", null, null,
		  "com/garvodor/designer/resources/layout/pos_vgrow.svg;16x16", null, null };

	private static final String[] SHRINK_H_ENTRY =
		{ "Shrink", null, null,
		  "com/garvodor/designer/resources/layout/pos_hshrink.svg;16x16", null, null };

	private static final String[] SHRINK_V_ENTRY =
		{ "Shrink", null, null,
		  "com/garvodor/designer/resources/layout/pos_vshrink.svg;16x16", null, null };

	/**
	 * Row index must equal a constant's high byte: row 5 is LEFT_ENTRY (0x05), row 15 is TOP_ENTRY
	 * (0x0F) and row 28 is SHRINK_V_ENTRY (0x1C). Inserting or removing a row shifts every
	 * constant after it.
	 */
	private static final String[][] lookupTable = {
		attributeNames, errorMessages, null, null, null,
		LEFT_ENTRY, RIGHT_ENTRY, CENTER_H_ENTRY, FILL_H_ENTRY, LEADING_ENTRY, TRAILING_ENTRY, LABEL_ENTRY, null, null, null,
		TOP_ENTRY, BOTTOM_ENTRY, CENTER_V_ENTRY, FILL_V_ENTRY, BASELINE_ENTRY, ABOVE_BASELINE_ENTRY, BELOW_BASELINE_ENTRY, null, null, null,
		GROW_H_ENTRY, GROW_V_ENTRY, SHRINK_H_ENTRY, SHRINK_V_ENTRY
	};


	public static String getText( int pos ) {
		// POS_RIGHT (0x0600) gives row 6, element 0, "Right". An element beyond the row's length
		// throws ArrayIndexOutOfBoundsException.
		return lookupTable[pos >> 8][pos & 0x00ff];
	}

	public static String getFormattedText( int pos, Object... args ) {
		// Placeholders such as {0} in the text are replaced by args in order.
		return MessageFormat.format( getText( pos ), args );
	}


	public static void fillPositionNames( SharedAction ai, int pos ) {
		// For a position constant with low byte 0, pos to pos+4 read elements 0 to 4 of one entry.
		// For LEFT_ENTRY that is "Left", null, null, the icon path and null. The sixth element is
		// not read here.
		ai.configure( getText( pos ), getText( pos + 1 ), getText( pos + 2 ), getText( pos + 3 ), getText( pos + 4 ) );
	}
}
