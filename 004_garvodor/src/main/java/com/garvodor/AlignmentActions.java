/*
 * Each alignment action id packs a row number in its upper bits and a column number in its low
 * byte. getValue splits the id to read one string out of a fixed table of per-action string rows.
 * register hands five consecutive columns of a row, starting at the given id, to
 * BaseAction.configure. formatValue runs a looked-up string through MessageFormat with the given
 * arguments.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Alignment action definitions.
 */
class AlignmentActions
{
	/**
	 * Group ids are row numbers shifted left by 8, which leaves the low byte free for a column
	 * offset; the shift must stay in step with the >> 8 and & 255 in getValue.
	 */
	static final int ALIGN_LEFT_GROUP = 0 << 8;
	static final int ALIGN_CENTER_GROUP = 1 << 8;
	static final int ALIGN_RIGHT_GROUP = 2 << 8;
	static final int ALIGN_TOP_GROUP = 3 << 8;
	static final int ALIGN_MIDDLE_GROUP = 4 << 8;
	static final int ALIGN_BOTTOM_GROUP = 5 << 8;
	static final int SAME_WIDTH_GROUP = 6 << 8;
	static final int SAME_HEIGHT_GROUP = 7 << 8;
	static final int EQUAL_HORIZONTAL_GROUP = 8 << 8;
	static final int EQUAL_VERTICAL_GROUP = 9 << 8;

	private static final String[] ALIGN_LEFT_ACTION = {
		"Align Left", null, "alt LEFT", "com/garvodor/designer/resources/layout/align.png#0", null, null
	};
	private static final String[] ALIGN_CENTER_ACTION = {
		"Align Center", null, "alt HOME", "com/garvodor/designer/resources/layout/align.png#1", null, null
	};
	private static final String[] ALIGN_RIGHT_ACTION = {
		"Align Right", null, "alt RIGHT", "com/garvodor/designer/resources/layout/align.png#2", null, null
	};
	private static final String[] ALIGN_TOP_ACTION = {
		"Align Top", null, "alt UP", "com/garvodor/designer/resources/layout/align.png#3", null, null
	};
	private static final String[] ALIGN_MIDDLE_ACTION = {
		"Align Middle", null, "alt END", "com/garvodor/designer/resources/layout/align.png#4", null, null
	};
	private static final String[] ALIGN_BOTTOM_ACTION = {
		"Align Bottom", null, "alt DOWN", "com/garvodor/designer/resources/layout/align.png#5", null, null
	};
	private static final String[] SAME_WIDTH_ACTION = {
		"Same Width", null, "control alt RIGHT", "com/garvodor/designer/resources/layout/align.png#6", null, null
	};
	private static final String[] SAME_HEIGHT_ACTION = {
		"Same Height", null, "control alt DOWN", "com/garvodor/designer/resources/layout/align.png#7", null, null
	};
	private static final String[] EQUAL_HORIZONTAL_ACTION = {
		"Make Horizontal Space Equal", null, "control alt LEFT", "com/garvodor/designer/resources/layout/equals.png#0", null, null
	};
	private static final String[] EQUAL_VERTICAL_ACTION = {
		"Make Vertical Space Equal", null, "control alt UP", "com/garvodor/designer/resources/layout/equals.png#1", null, null
	};

	/**
	 * Row order must match the group ids, because the row for a group n << 8 is read from index n.
	 */
	private static final String[][] ACTION_TABLE = {
		ALIGN_LEFT_ACTION, ALIGN_CENTER_ACTION, ALIGN_RIGHT_ACTION,
		ALIGN_TOP_ACTION, ALIGN_MIDDLE_ACTION, ALIGN_BOTTOM_ACTION,
		SAME_WIDTH_ACTION, SAME_HEIGHT_ACTION, EQUAL_HORIZONTAL_ACTION, EQUAL_VERTICAL_ACTION 
	};

	static String getValue( int id ) {
		// Example: ALIGN_TOP_GROUP + 2 is 770, so 770 >> 8 gives row 3 and 770 & 255 gives column
		// 2, which reads "alt UP"; the low byte must stay below the row length of 6.
		return ACTION_TABLE[id >> 8][id & 255];
	}

	static String formatValue( int id, Object... args ) {
		return MessageFormat.format( getValue( id ), args );
	}

	/**
	 * Given a group id, this passes columns 0 to 4 of that row in order, so column 5 is never read
	 * here.
	 */
	static void register( BaseAction action, int id ) {
		action.configure(
			getValue( id ),
			getValue( id + 1 ),
			getValue( id + 2 ),
			getValue( id + 3 ),
			getValue( id + 4 ) );
	}
}
