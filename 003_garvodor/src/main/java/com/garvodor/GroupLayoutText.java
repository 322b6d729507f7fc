package com.garvodor;

import java.text.MessageFormat;

/**
 * Texts for GroupLayout.
 *
 */
class GroupLayoutText
{
	/**
	 * A text key is (group << 8) | entry. The high bits index ALL_TEXTS and the low byte indexes
	 * the array found there, so each *_BASE below is entry 0 of one group. For example, 0x0c00
	 * gives group 12, ALIGN_ITEM, whose entry 0 is "Align".
	 */
	static final int NONE_BASE = 0x0000; // message key 0

	static final int GAP_BASE = 0x0100; // message key 1
	static final int ALIGN_BASE = 0x0200; // message key 2
	static final int SIZE_BASE = 0x0500; // message key 5

	static final int RESIZE_BASE = 0x0600; // message key 6
	static final int ANCHOR_BASE = 0x0700; // message key 7

	static final int PLACEMENT_BASE = 0x0800; // message key 8
	static final int SNAP_BASE = 0x0900; // message key 9
	static final int INDENT_BASE = 0x0a00; // message key 10
	static final int DEFAULT_SIZE_BASE = 0x0b00; // message key 11
	static final int EDIT_BASE = 0x0c00; // message key 12

	static final int GAP_SIZE_BASE = 0x0d00; // message key 13
	static final int COLUMN_BASE = 0x0e00; // message key 14
	static final int ROW_BASE = 0x0f00; // message key 15
	static final int MESSAGE_BASE = 0x1000; // message key 16

	static final int GROUP_BASE = 0x1400; // message key 20
	static final int TEXT_BASE = 0x1500; // message key 21
	static final int LABEL_BASE = 0x1600; // message key 22
	static final int TOOLTIP_BASE = 0x1700; // message key 23
	static final int MENU_BASE = 0x1800; // message key 24
	static final int ACTION_BASE = 0x1900; // message key 25
	static final int ITEM_BASE = 0x1a00; // message key 26

	static final int ICON_BASE = 0x1b00; // message key 27
	static final int HELP_BASE = 0x1c00; // message key 28
	static final int MISC_BASE = 0x1d00; // message key 29
	static final int EXTRA_BASE = 0x1e00; // message key 30
	static final int LAST_BASE = 0x1f00; // message key 31

	static final int ALIGN_LEADING = 0;
	static final int ALIGN_CENTER = 1;
	static final int ALIGN_TRAILING = 2;
	static final int ALIGN_FILL = 5;
	static final int ALIGN_BASELINE = 6;
	static final int ALIGN_SIZE = 7;
	static final int ALIGN_OFFSET = 8;
	static final int ALIGN_GAP = 10;
	static final int ALIGN_NEXT = 11;
	static final int ALIGN_PREV = 12;
	static final int ALIGN_MID = 13;
	static final int ALIGN_EDGE = 15;
	static final int ALIGN_TOP = 16;
	static final int ALIGN_BOTTOM = 17;
	static final int ALIGN_LEFT = 18;

	/**
	 * 0x200 selects group 2, GAP_EDIT_TEXTS, which is the same group as ALIGN_BASE. GAP_NAME_FIRST
	 * through GAP_NAME_EIGHTH are its entries 1 to 8, so 0x201 reads "Default" and 0x208 reads the
	 * last entry.
	 */
	static final int GAP_TEXT_BASE = 0x200;
	static final int GAP_NAME_FIRST = GAP_TEXT_BASE + 1;
	static final int GAP_NAME_SECOND = GAP_TEXT_BASE + 2;
	static final int GAP_NAME_THIRD = GAP_TEXT_BASE + 3;
	static final int GAP_NAME_FOURTH = GAP_TEXT_BASE + 4;
	static final int GAP_NAME_FIFTH = GAP_TEXT_BASE + 5;
	static final int GAP_NAME_SIXTH = GAP_TEXT_BASE + 6;
	static final int GAP_NAME_SEVENTH = GAP_TEXT_BASE + 7;
	static final int GAP_NAME_EIGHTH = GAP_TEXT_BASE + 8;

	/**
	 * Group 0. Entry 0 is the error title in GroupLayoutManager.updateLayout, and entry 2 is the
	 * hint for unplaced components. Entry 1 contains a {0} placeholder and is meant for
	 * getFormattedText. getText returns null for the null slots 3, 4, 9 and 14.
	 */
	private static final String[] UPDATE_LAYOUT_MESSAGES = {
		"GroupLayoutSupport.updateLayout", // message key 0
		"Unknown component ID \"{0}\" used in GroupLayout specification.", // message key 1
		"<html>Copied or inserted component,<br>not yet placed in the layout.<br>Move the component with the<br>mouse to place it.</html>", // message key 2
		null,
		null,
		"horizontal size", // message key 5
		"vertical size", // message key 6
		"horizontal resizable", // message key 7
		"vertical resizable", // message key 8
		null,
		"top gap", // message key 10
		"left gap", // message key 11
		"bottom gap", // message key 12
		"right gap", // message key 13
		null,
		"top gap resizable", // message key 15
		"left gap resizable", // message key 16
		"bottom gap resizable", // message key 17
		"right gap resizable" // message key 18
	};
	/**
	 * Group 1, laid out in pairs: a name at each even entry and a sentence at the odd entry after
	 * it. Pair n therefore sits at keys 0x0100 + 2n and 0x0101 + 2n; for example, entry 42,
	 * "indent", is pair 21.
	 */
	private static final String[] ALIGN_AND_SNAP_TEXTS = {
		"alignHorizontalLeading", // message key 0
		"Align with the left side of another component.", // message key 1
		"alignHorizontalTrailing", // message key 2
		"Align with the right side of another component.", // message key 3
		"alignVerticalLeading", // message key 4
		"Align with the top side of another component.", // message key 5
		"alignVerticalTrailing", // message key 6
		"Align with the bottom side of another component.", // message key 7
		"alignVerticalBaseline", // message key 8
		"Align on the baseline with another component.", // message key 9
		"nextToContainerHorizontalLeading", // message key 10
		"Snap at the preferred distance from the container's left border.", // message key 11
		"nextToContainerHorizontalTrailing", // message key 12
		"Snap at the preferred distance from the container's right border.", // message key 13
		"nextToContainerVerticalLeading", // message key 14
		"Snap at the preferred distance from the container's upper border.", // message key 15
		"nextToContainerVerticalTrailing", // message key 16
		"Snap at the preferred distance from the container's bottom.", // message key 17
		"nextToRelatedHorizontalLeading", // message key 18
		"Snap at the small preferred distance from a component on the left.", // message key 19
		"nextToUnrelatedHorizontalLeading", // message key 20
		"Snap at the medium preferred distance from a component on the left.", // message key 21
		"nextToSeparateHorizontalLeading", // message key 22
		"Snap at the large preferred distance from a component on the left.", // message key 23
		"nextToRelatedHorizontalTrailing", // message key 24
		"Snap at the small preferred distance from a component on the right.", // message key 25
		"nextToUnrelatedHorizontalTrailing", // message key 26
		"Snap at the medium preferred distance from a component on the right.", // message key 27
		"nextToSeparateHorizontalTrailing", // message key 28
		"Snap at the large preferred distance from a component on the right.", // message key 29
		"nextToRelatedVerticalLeading", // message key 30
		"Snap at the small preferred distance from a component above.", // message key 31
		"nextToUnrelatedVerticalLeading", // message key 32
		"Snap at the medium preferred distance from a component above.", // message key 33
		"nextToSeparateVerticalLeading", // message key 34
		"Snap at the large preferred distance from a component above.", // message key 35
		"nextToRelatedVerticalTrailing", // message key 36
		"Snap at the small preferred distance from a component below.", // message key 37
		"nextToUnrelatedVerticalTrailing", // message key 38
		"Snap at the medium preferred distance from a component below.", // message key 39
		"nextToSeparateVerticalTrailing", // message key 40
		"Snap at the large preferred distance from a component below.", // message key 41
		"indent", // message key 42
		"Indent the component.", // message key 43
		"snappedToDefaultHorizontal", // message key 44
		"Set the default width of the component.", // message key 45
		"snappedToDefaultVertical", // message key 46
		"Set the default height of the component." // message key 47
	};
	/**
	 * Group 2. The 32767 limit in entry 7 matches the maximum gap size that
	 * GroupLayoutManager.initDefaultProperties writes.
	 */
	private static final String[] GAP_EDIT_TEXTS = {
		"Edit Layout Space", // message key 0
		"Default", // message key 1
		"Default Small", // message key 2
		"Default Medium", // message key 3
		"Default Large", // message key 4
		"No Gap", // message key 5
		"The size of the gap cannot be negative.", // message key 6
		"The size of the gap cannot exceed 32767.", // message key 7
		"The size of the gap is invalid." // message key 8
	};
	private static final String[] ALIGN_COLUMN_ROW_ITEM = {
		"Align in column/row",
		null,
		null,
		null,
		null,
		null
	};
	/**
	 * Item groups hold six slots. addTexts passes slots 0 to 4 in order to ActionTexts.setTexts,
	 * and null slots are passed on as null. Slot 3 carries an image resource path, and slot 5 is
	 * never read by addTexts.
	 */
	private static final String[] LEFT_IN_COLUMN_ITEM = {
		"Left in Column", // message key 0
		"Align left in column", // message key 1
		null,
		"com/garvodor/designer/resources/layout/align_column_row.png#0", // message key 3
		null,
		null
	};
	private static final String[] RIGHT_IN_COLUMN_ITEM = {
		"Right in Column", // message key 0
		"Align right in column", // message key 1
		null,
		"com/garvodor/designer/resources/layout/align_column_row.png#2", // message key 3
		null,
		null
	};
	private static final String[] CENTER_IN_COLUMN_ITEM = {
		"Center in Column", // message key 0
		"Center horizontally in column", // message key 1
		null,
		"com/garvodor/designer/resources/layout/align_column_row.png#1", // message key 3
		null,
		null
	};
	private static final String[] TOP_IN_ROW_ITEM = {
		"Top in Row", // message key 0
		"Align top in row", // message key 1
		null,
		"com/garvodor/designer/resources/layout/align_column_row.png#3", // message key 3
		null,
		null
	};
	private static final String[] BOTTOM_IN_ROW_ITEM = {
		"Bottom in Row", // message key 0
		"Align bottom in row", // message key 1
		null,
		"com/garvodor/designer/resources/layout/align_column_row.png#5", // message key 3
		null,
		null
	};
	private static final String[] CENTER_IN_ROW_ITEM = {
		"Center in Row", // message key 0
		"Center vertically in row", // message key 1
		null,
		"com/garvodor/designer/resources/layout/align_column_row.png#4", // message key 3
		null,
		null
	};
	private static final String[] ALIGN_ITEM = {
		"Align",
		null,
		null,
		null,
		null,
		null
	};
	private static final String[] LEFT_ALIGN_ITEM = {
		"Left", // message key 0
		"Align left", // message key 1
		null,
		"com/garvodor/designer/resources/layout/align.png#0", // message key 3
		null,
		null
	};
	private static final String[] RIGHT_ALIGN_ITEM = {
		"Right", // message key 0
		"Align right", // message key 1
		null,
		"com/garvodor/designer/resources/layout/align.png#2", // message key 3
		null,
		null
	};
	private static final String[] TOP_ALIGN_ITEM = {
		"Top", // message key 0
		"Align top", // message key 1
		null,
		"com/garvodor/designer/resources/layout/align.png#3", // message key 3
		null,
		null
	};
	private static final String[] BOTTOM_ALIGN_ITEM = {
		"Bottom", // message key 0
		"Align bottom", // message key 1
		null,
		"com/garvodor/designer/resources/layout/align.png#5", // message key 3
		null,
		null
	};
	private static final String[] ANCHOR_ITEM = {
		"Anchor",
		null,
		null,
		null,
		null,
		null
	};
	private static final String[] LEFT_ANCHOR_ITEM = {
		"Left", // message key 0
		null,
		null,
		"com/garvodor/designer/resources/layout/anchor.png#0", // message key 3
		null,
		null
	};
	private static final String[] RIGHT_ANCHOR_ITEM = {
		"Right", // message key 0
		null,
		null,
		"com/garvodor/designer/resources/layout/anchor.png#1", // message key 3
		null,
		null
	};
	private static final String[] TOP_ANCHOR_ITEM = {
		"Top", // message key 0
		null,
		null,
		"com/garvodor/designer/resources/layout/anchor.png#2", // message key 3
		null,
		null
	};
	private static final String[] BOTTOM_ANCHOR_ITEM = {
		"Bottom", // message key 0
		null,
		null,
		"com/garvodor/designer/resources/layout/anchor.png#3", // message key 3
		null,
		null
	};
	/**
	 * 0x1906 selects group 25, SAME_WIDTH_ITEM, entry 6. Only that array has a seventh slot, and
	 * addTexts never reaches it from the group base.
	 */
	static final int SAME_SIZE_ERROR = 0x1906;
	private static final String[] SAME_WIDTH_ITEM = {
		"Same Width", // message key 0
		null,
		null,
		"com/garvodor/designer/resources/layout/align.png#6", // message key 3
		null,
		null,
		"Size of components cannot be linked because they are not in the same container." // message key 6
	};
	private static final String[] SAME_HEIGHT_ITEM = {
		"Same Height", // message key 0
		null,
		null,
		"com/garvodor/designer/resources/layout/align.png#7", // message key 3
		null,
		null
	};
	private static final String[] HORIZONTAL_RESIZE_ITEM = {
		"Horizontal Auto Resizing", // message key 0
		null,
		null,
		"com/garvodor/designer/resources/layout/resize.png#0", // message key 3
		null,
		null
	};
	private static final String[] VERTICAL_RESIZE_ITEM = {
		"Vertical Auto Resizing", // message key 0
		null,
		null,
		"com/garvodor/designer/resources/layout/resize.png#1", // message key 3
		null,
		null
	};
	private static final String[] SET_DEFAULT_SIZE_ITEM = {
		"Set to Default Size",
		null,
		null,
		null,
		null,
		null
	};
	private static final String[] EDIT_SPACE_ITEM = {
		"Edit Layout Space...",
		null,
		null,
		null,
		null,
		null
	};
	private static final String[] SHOW_GAPS_ITEM = {
		"Show Gaps",
		null,
		null,
		null,
		null,
		null
	};
	/**
	 * Position in this array is the group number, so the order must match every *_BASE constant;
	 * with 32 entries, 0x1f00 is the last valid group. Slots 3, 4, 17, 18 and 19 are null, so
	 * getText and getGroupSize throw NullPointerException for keys 0x0300 to 0x04ff and 0x1100 to
	 * 0x13ff.
	 */
	private static final String[][] ALL_TEXTS = {UPDATE_LAYOUT_MESSAGES, ALIGN_AND_SNAP_TEXTS, GAP_EDIT_TEXTS, null, null, ALIGN_COLUMN_ROW_ITEM, LEFT_IN_COLUMN_ITEM, RIGHT_IN_COLUMN_ITEM, CENTER_IN_COLUMN_ITEM, TOP_IN_ROW_ITEM, BOTTOM_IN_ROW_ITEM, CENTER_IN_ROW_ITEM, ALIGN_ITEM, LEFT_ALIGN_ITEM, RIGHT_ALIGN_ITEM, TOP_ALIGN_ITEM, BOTTOM_ALIGN_ITEM, null, null, null, ANCHOR_ITEM, LEFT_ANCHOR_ITEM, RIGHT_ANCHOR_ITEM, TOP_ANCHOR_ITEM, BOTTOM_ANCHOR_ITEM, SAME_WIDTH_ITEM, SAME_HEIGHT_ITEM, HORIZONTAL_RESIZE_ITEM, VERTICAL_RESIZE_ITEM, SET_DEFAULT_SIZE_ITEM, EDIT_SPACE_ITEM, SHOW_GAPS_ITEM};

	// upper bits of the key select the text group, the low byte the entry in it
	static String getText(int key) {
		// A negative key, a group above 31, or an entry past the end of its group throws
		// ArrayIndexOutOfBoundsException. An entry that exists but is null returns null. Example:
		// 0x1906 reads ALL_TEXTS[25][6].
		return ALL_TEXTS[key >> 8][key & 0xff];
	}

	/**
	 * The text is used as a MessageFormat pattern, so {0} is replaced by values[0]. A single quote
	 * starts a quoted section and is dropped, so texts with apostrophes, such as the "container's"
	 * sentences in group 1, belong with getText. Example: key 0x0001 with "button1" yields Unknown
	 * component ID "button1" used in GroupLayout specification.
	 */
	static String getFormattedText(int key, Object... values) {
		return MessageFormat.format(getText(key), values);
	}

	/**
	 * Reads five consecutive entries, key to key + 4, so key must leave at least five entries
	 * before the end of its group. With a group base this covers slots 0 to 4 of the six-slot item
	 * arrays.
	 */
	static void addTexts(BaseAction at, int key) {
		at.configure(getText(key), getText(key + 1), getText(key + 2),
						 getText(key + 3), getText(key + 4));
	}

	/**
	 * The count includes null slots: 19 for group 0, 7 for 0x1900 and 6 for the other item groups.
	 */
	static int getGroupSize(int key) {
		return ALL_TEXTS[key >> 8].length;
	}
}
