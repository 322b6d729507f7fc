/*
 * Maps integer action codes to rows of static text and resource strings for the layout alignment,
 * sizing and spacing actions. Each code is a row index shifted left by eight bits, and its low
 * byte picks an entry within that row, so getText decodes a code by shift and mask. formatText
 * runs the chosen entry through MessageFormat, and addActionGroup hands five consecutive entries
 * of one row to a BaseAction.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Defines actions related to Layout Manager.
 */
class LayoutActions
{
	/**
	 * Each constant is its row position in actionInfoTable times 0x100, so the table order must
	 * match these values.
	 */
	static final int	ACTION_ALIGN_LEFT				=	0x0000;
	static final int	ACTION_ALIGN_CENTER				=	0x0100;
	static final int	ACTION_ALIGN_RIGHT				=	0x0200;
	static final int	ACTION_ALIGN_TOP				=	0x0300;
	static final int	ACTION_ALIGN_MIDDLE				=	0x0400;
	static final int	ACTION_ALIGN_BOTTOM				=	0x0500;

	static final int	ACTION_SAME_WIDTH				=	0x0600;
	static final int	ACTION_SAME_HEIGHT				=	0x0700;

	static final int	ACTION_EQUAL_HORIZONTAL_SPACE	=	0x0800;
	static final int	ACTION_EQUAL_VERTICAL_SPACE		=	0x0900;

	/**
	 * Each row has six slots: a label, a null, a key combination, an image resource with an index
	 * after '#', and two nulls.
	 */
	private static final String[]	alignLeftInfo				= { "Align Left", null, "alt LEFT", "com/garvodor/designer/resources/layout/align.png#0", null, null };
	private static final String[]	alignCenterInfo				= { "Align Center", null, "alt HOME", "com/garvodor/designer/resources/layout/align.png#1", null, null };
	private static final String[]	alignRightInfo				= { "Align Right", null, "alt RIGHT", "com/garvodor/designer/resources/layout/align.png#2", null, null };
	private static final String[]	alignTopInfo				= { "Align Top", null, "alt UP", "com/garvodor/designer/resources/layout/align.png#3", null, null };
	private static final String[]	alignMiddleInfo				= { "Align Middle", null, "alt END", "com/garvodor/designer/resources/layout/align.png#4", null, null };
	private static final String[]	alignBottomInfo				= { "Align Bottom", null, "alt DOWN", "com/garvodor/designer/resources/layout/align.png#5", null, null };

	private static final String[]	sameWidthInfo				= { "Same Width", null, "control alt RIGHT", "com/garvodor/designer/resources/layout/align.png#6", null, null };
	private static final String[]	sameHeightInfo				= { "Same Height", null, "control alt DOWN", "com/garvodor/designer/resources/layout/align.png#7", null, null };

	private static final String[]	equalHorizontalSpaceInfo	= { "Make Horizontal Space Equal", null, "control alt LEFT", "com/garvodor/designer/resources/layout/equals.png#0", null, null };
	private static final String[]	equalVerticalSpaceInfo		= { "Make Vertical Space Equal", null, "control alt UP", "com/garvodor/designer/resources/layout/equals.png#1", null, null };

	private static final String[][]	actionInfoTable				= {
		alignLeftInfo,
		alignCenterInfo,
		alignRightInfo,

		alignTopInfo,
		alignMiddleInfo,
		alignBottomInfo,

		sameWidthInfo,
		sameHeightInfo,

		equalHorizontalSpaceInfo,
		equalVerticalSpaceInfo,
	};

	// upper bits select the action, lower 8 bits the entry within its info
	static String getText(int action) {
		// For example 0x0701 gives row 7, sameHeightInfo, and entry 1 of that row; a low byte of 6
		// or more is past the row's end.
		return actionInfoTable[action>>8][action&0xff];
	}

	static String formatText(int action, Object... arguments) {
		return MessageFormat.format(getText(action), arguments);
	}

	static void addActionGroup(BaseAction builder, int firstAction) {
		// Arguments are evaluated left to right, so the five calls read entries 0 to 4 of the same
		// row; ACTION_SAME_WIDTH yields sameWidthInfo[0] through [4].
		builder.configure(getText(firstAction++),
			getText(firstAction++), getText(firstAction++),
			getText(firstAction++), getText(firstAction++));
	}
}
