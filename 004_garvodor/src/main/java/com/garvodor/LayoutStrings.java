/*
 * Central string table for layout actions and messages. Each int code packs a group index above
 * its low byte and an entry index in the low byte, and getString resolves it through the
 * two-dimensional stringTable. Index constants name single entries and base constants name whole
 * groups. Action groups hold six slots, seven for same width, which setActionTexts passes to
 * BaseAction.configure in one call. Null rows reserve group positions so later bases stay aligned,
 * and null entries mark empty slots.
 */
package com.garvodor;

import java.text.MessageFormat;

//---- class LayoutStrings ------------------------------------------------

class LayoutStrings
{
	/**
	 * Every base is a row index of stringTable shifted left by 8 bits, so 0x000 selects row 0,
	 * groupLayoutStrings.
	 */
	static final int GROUP_LAYOUT_BASE				= 0x000;

	/**
	 * Selects row 1, alignmentHelpStrings. Its entries alternate a key and its help text, so the
	 * text of the k-th pair sits at ALIGNMENT_HELP_BASE + 2k + 1.
	 */
	static final int ALIGNMENT_HELP_BASE			= 0x100;
	static final int LAYOUT_SPACE_BASE				= 0x200;

	/**
	 * These bases map to rows 5 to 11; for example 0x800 >> 8 = 8 selects
	 * alignCenterInColumnStrings. Rows 3 and 4 are null, so any code of the form 0x3xx or 0x4xx
	 * makes getString throw a NullPointerException.
	 */
	static final int ALIGN_COLUMN_ROW_BASE			= 0x500;
	static final int ALIGN_LEFT_COLUMN_BASE			= 0x600;
	static final int ALIGN_RIGHT_COLUMN_BASE		= 0x700;
	static final int ALIGN_CENTER_COLUMN_BASE		= 0x800;
	static final int ALIGN_TOP_ROW_BASE				= 0x900;
	static final int ALIGN_BOTTOM_ROW_BASE			= 0xA00;
	static final int ALIGN_CENTER_ROW_BASE			= 0xB00;

	/**
	 * Rows 12 to 16: 0xC00 >> 8 = 12 up to 0x1000 >> 8 = 16.
	 */
	static final int ALIGN_BASE						= 0xC00;
	static final int ALIGN_LEFT_BASE				= 0xD00;
	static final int ALIGN_RIGHT_BASE				= 0xE00;
	static final int ALIGN_TOP_BASE					= 0xF00;
	static final int ALIGN_BOTTOM_BASE				= 0x1000;

	/**
	 * 0x1400 >> 8 = 20. Rows 17 to 19 stay null so that the anchor groups start at 20.
	 */
	static final int ANCHOR_BASE					= 0x1400;
	static final int ANCHOR_LEFT_BASE				= 0x1500;
	static final int ANCHOR_RIGHT_BASE				= 0x1600;
	static final int ANCHOR_TOP_BASE				= 0x1700;
	static final int ANCHOR_BOTTOM_BASE				= 0x1800;

	/**
	 * Rows 25 to 31; SHOW_GAPS_BASE selects the last row of stringTable.
	 */
	static final int SAME_WIDTH_BASE				= 0x1900;
	static final int SAME_HEIGHT_BASE				= 0x1A00;
	static final int HORIZONTAL_RESIZE_BASE			= 0x1B00;
	static final int VERTICAL_RESIZE_BASE			= 0x1C00;
	static final int SET_DEFAULT_SIZE_BASE			= 0x1D00;
	static final int EDIT_LAYOUT_SPACE_BASE			= 0x1E00;
	static final int SHOW_GAPS_BASE					= 0x1F00;

	// GroupLayoutSupport strings
	static final int UPDATE_LAYOUT_INDEX			= GROUP_LAYOUT_BASE + 0;
	/**
	 * These are offsets within groupLayoutStrings. Offsets 3, 4, 9 and 14 hold null entries and
	 * are skipped, and getString returns null for them.
	 */
	static final int UNKNOWN_COMPONENT_INDEX		= GROUP_LAYOUT_BASE + 1;
	static final int COPIED_COMPONENT_INDEX			= GROUP_LAYOUT_BASE + 2;
	static final int HORIZONTAL_SIZE_INDEX			= GROUP_LAYOUT_BASE + 5;
	static final int VERTICAL_SIZE_INDEX			= GROUP_LAYOUT_BASE + 6;
	static final int HORIZONTAL_RESIZABLE_INDEX		= GROUP_LAYOUT_BASE + 7;
	static final int VERTICAL_RESIZABLE_INDEX		= GROUP_LAYOUT_BASE + 8;
	static final int TOP_GAP_INDEX					= GROUP_LAYOUT_BASE + 10;
	static final int LEFT_GAP_INDEX					= GROUP_LAYOUT_BASE + 11;
	static final int BOTTOM_GAP_INDEX				= GROUP_LAYOUT_BASE + 12;
	static final int RIGHT_GAP_INDEX				= GROUP_LAYOUT_BASE + 13;
	static final int TOP_GAP_RESIZABLE_INDEX		= GROUP_LAYOUT_BASE + 15;
	static final int LEFT_GAP_RESIZABLE_INDEX		= GROUP_LAYOUT_BASE + 16;
	static final int BOTTOM_GAP_RESIZABLE_INDEX		= GROUP_LAYOUT_BASE + 17;
	static final int RIGHT_GAP_RESIZABLE_INDEX		= GROUP_LAYOUT_BASE + 18;

	/**
	 * The order of entries must match the index constants above; inserting or removing one shifts
	 * every later index.
	 */
	private static final String[] groupLayoutStrings = {
		"GroupLayoutSupport.updateLayout",
		"Unknown component ID \"{0}\" used in GroupLayout specification.",
		"<html>Copied or inserted component,<br>not yet placed in the layout.<br>Move the component with the<br>mouse to place it.</html>",
		null,
		null,
		"horizontal size",
		"vertical size",
		"horizontal resizable",
		"vertical resizable",
		null,
		"top gap",
		"left gap",
		"bottom gap",
		"right gap",
		null,
		"top gap resizable",
		"left gap resizable",
		"bottom gap resizable",
		"right gap resizable",
	};

	// alignment help strings
	private static final String[] alignmentHelpStrings = {
		"alignHorizontalLeading", "Align with the left side of another component.",
		"alignHorizontalTrailing", "Align with the right side of another component.",
		"alignVerticalLeading", "Align with the top side of another component.",
		"alignVerticalTrailing", "Align with the bottom side of another component.",
		"alignVerticalBaseline", "Align on the baseline with another component.",

		"nextToContainerHorizontalLeading", "Snap at the preferred distance from the container's left border.",
		"nextToContainerHorizontalTrailing", "Snap at the preferred distance from the container's right border.",
		"nextToContainerVerticalLeading", "Snap at the preferred distance from the container's upper border.",
		"nextToContainerVerticalTrailing", "Snap at the preferred distance from the container's bottom.",
		"nextToRelatedHorizontalLeading", "Snap at the small preferred distance from a component on the left.",
		"nextToUnrelatedHorizontalLeading", "Snap at the medium preferred distance from a component on the left.",
		"nextToSeparateHorizontalLeading", "Snap at the large preferred distance from a component on the left.",
		"nextToRelatedHorizontalTrailing", "Snap at the small preferred distance from a component on the right.",
		"nextToUnrelatedHorizontalTrailing", "Snap at the medium preferred distance from a component on the right.",
		"nextToSeparateHorizontalTrailing", "Snap at the large preferred distance from a component on the right.",
		"nextToRelatedVerticalLeading", "Snap at the small preferred distance from a component above.",
		"nextToUnrelatedVerticalLeading", "Snap at the medium preferred distance from a component above.",
		"nextToSeparateVerticalLeading", "Snap at the large preferred distance from a component above.",
		"nextToRelatedVerticalTrailing", "Snap at the small preferred distance from a component below.",
		"nextToUnrelatedVerticalTrailing", "Snap at the medium preferred distance from a component below.",
		"nextToSeparateVerticalTrailing", "Snap at the large preferred distance from a component below.",

		"indent", "Indent the component.",

		"snappedToDefaultHorizontal", "Set the default width of the component.",
		"snappedToDefaultVertical", "Set the default height of the component.",
	};

	// Edit Layout Space dialog strings
	static final int EDIT_LAYOUT_SPACE_INDEX		= LAYOUT_SPACE_BASE + 0;
	/**
	 * Offsets within layoutSpaceStrings, 0 to 8, one per entry.
	 */
	static final int DEFAULT_INDEX					= LAYOUT_SPACE_BASE + 1;
	static final int DEFAULT_SMALL_INDEX			= LAYOUT_SPACE_BASE + 2;
	static final int DEFAULT_MEDIUM_INDEX			= LAYOUT_SPACE_BASE + 3;
	static final int DEFAULT_LARGE_INDEX			= LAYOUT_SPACE_BASE + 4;
	static final int NO_GAP_INDEX					= LAYOUT_SPACE_BASE + 5;
	static final int NEGATIVE_GAP_INDEX				= LAYOUT_SPACE_BASE + 6;
	static final int TOO_LARGE_GAP_INDEX			= LAYOUT_SPACE_BASE + 7;
	static final int INVALID_GAP_INDEX				= LAYOUT_SPACE_BASE + 8;

	/**
	 * The array has nine entries, so any offset above LAYOUT_SPACE_BASE + 8 is out of bounds.
	 */
	private static final String[] layoutSpaceStrings = {
		"Edit Layout Space",
		"Default",
		"Default Small",
		"Default Medium",
		"Default Large",
		"No Gap",
		"The size of the gap cannot be negative.",
		"The size of the gap cannot exceed 32767.",
		"The size of the gap is invalid.",
	};

	// Align in Column/Row strings
	private static final String[] alignColumnRowStrings = {
		"Align in column/row",
		null,
		null,
		null,
		null,
		null,
	};

	/**
	 * Every action group below has six slots. setActionTexts passes slots 0 to 4 to configure, so
	 * slot 3 (the resource path) becomes its fourth argument and slot 5 is never read by it.
	 */
	private static final String[] alignLeftInColumnStrings = {
		"Left in Column",
		"Align left in column",
		null,
		"com/garvodor/designer/resources/layout/align_column_row.png#0",
		null,
		null,
	};

	private static final String[] alignRightInColumnStrings = {
		"Right in Column",
		"Align right in column",
		null,
		"com/garvodor/designer/resources/layout/align_column_row.png#2",
		null,
		null,
	};

	private static final String[] alignCenterInColumnStrings = {
		"Center in Column",
		"Center horizontally in column",
		null,
		"com/garvodor/designer/resources/layout/align_column_row.png#1",
		null,
		null,
	};

	private static final String[] alignTopInRowStrings = {
		"Top in Row",
		"Align top in row",
		null,
		"com/garvodor/designer/resources/layout/align_column_row.png#3",
		null,
		null,
	};

	private static final String[] alignBottomInRowStrings = {
		"Bottom in Row",
		"Align bottom in row",
		null,
		"com/garvodor/designer/resources/layout/align_column_row.png#5",
		null,
		null,
	};

	private static final String[] alignCenterInRowStrings = {
		"Center in Row",
		"Center vertically in row",
		null,
		"com/garvodor/designer/resources/layout/align_column_row.png#4",
		null,
		null,
	};

	// Align strings
	private static final String[] alignStrings = {
		"Align",
		null,
		null,
		null,
		null,
		null
	};

	/**
	 * Same six-slot layout as the column/row groups, with slot 1 holding the descriptive text.
	 */
	private static final String[] alignLeftStrings = {
		"Left",
		"Align left",
		null,
		"com/garvodor/designer/resources/layout/align.png#0",
		null,
		null
	};

	private static final String[] alignRightStrings = {
		"Right",
		"Align right",
		null,
		"com/garvodor/designer/resources/layout/align.png#2",
		null,
		null
	};

	private static final String[] alignTopStrings = {
		"Top",
		"Align top",
		null,
		"com/garvodor/designer/resources/layout/align.png#3",
		null,
		null
	};

	private static final String[] alignBottomStrings = {
		"Bottom",
		"Align bottom",
		null,
		"com/garvodor/designer/resources/layout/align.png#5",
		null,
		null
	};

	// Anchor strings
	private static final String[] anchorStrings = {
		"Anchor",
		null,
		null,
		null,
		null,
		null
	};

	/**
	 * Anchor groups leave slot 1 null, so configure receives null as its second argument for them.
	 */
	private static final String[] anchorLeftStrings = {
		"Left",
		null,
		null,
		"com/garvodor/designer/resources/layout/anchor.png#0",
		null,
		null
	};

	private static final String[] anchorRightStrings = {
		"Right",
		null,
		null,
		"com/garvodor/designer/resources/layout/anchor.png#1",
		null,
		null
	};

	private static final String[] anchorTopStrings = {
		"Top",
		null,
		null,
		"com/garvodor/designer/resources/layout/anchor.png#2",
		null,
		null
	};

	private static final String[] anchorBottomStrings = {
		"Bottom",
		null,
		null,
		"com/garvodor/designer/resources/layout/anchor.png#3",
		null,
		null
	};

	// Size strings
	static final int SAME_WIDTH_FLAG = SAME_WIDTH_BASE + 6;

	/**
	 * This group has a seventh entry at slot 6, reached through SAME_WIDTH_FLAG = 0x1906.
	 * getGroupSize returns 7 here and 6 for the other action groups, and setActionTexts never
	 * reads this slot.
	 */
	private static final String[] sameWidthStrings = {
		"Same Width",
		null,
		null,
		"com/garvodor/designer/resources/layout/align.png#6",
		null,
		null,
		"Size of components cannot be linked because they are not in the same container.",
	};

	/**
	 * From here on only slot 0, plus slot 3 where a path is given, is non-null.
	 */
	private static final String[] sameHeightStrings = {
		"Same Height",
		null,
		null,
		"com/garvodor/designer/resources/layout/align.png#7",
		null,
		null
	};

	private static final String[] horizontalResizeStrings = {
		"Horizontal Auto Resizing",
		null,
		null,
		"com/garvodor/designer/resources/layout/resize.png#0",
		null,
		null
	};

	private static final String[] verticalResizeStrings = {
		"Vertical Auto Resizing",
		null,
		null,
		"com/garvodor/designer/resources/layout/resize.png#1",
		null,
		null
	};

	/**
	 * Only the text in slot 0 is set; configure receives null for the other four arguments.
	 */
	private static final String[] setDefaultSizeStrings = {
		"Set to Default Size",
		null,
		null,
		null,
		null,
		null
	};

	private static final String[] editLayoutSpaceStrings = {
		"Edit Layout Space...",
		null,
		null,
		null,
		null,
		null
	};

	private static final String[] showGapsStrings = {
		"Show Gaps",
		null,
		null,
		null,
		null,
		null
	};


	/**
	 * The row index must equal base >> 8. The null rows are placeholders that keep later rows
	 * aligned, and removing one would shift every later base by 0x100.
	 */
	private static final String[][] stringTable = {
		groupLayoutStrings,
		alignmentHelpStrings,
		layoutSpaceStrings,

		//-----

		null /* empty space */,
		null /* empty space */,

		alignColumnRowStrings,

		alignLeftInColumnStrings,
		alignRightInColumnStrings,
		alignCenterInColumnStrings,
		alignTopInRowStrings,
		alignBottomInRowStrings,
		alignCenterInRowStrings,

		alignStrings,
		alignLeftStrings,
		alignRightStrings,
		alignTopStrings,
		alignBottomStrings,

		//-----

		null /* empty space */,
		null /* empty space */,
		null /* empty space */,

		anchorStrings,
		anchorLeftStrings,
		anchorRightStrings,
		anchorTopStrings,
		anchorBottomStrings,

		sameWidthStrings,
		sameHeightStrings,
		horizontalResizeStrings,
		verticalResizeStrings,
		setDefaultSizeStrings,
		editLayoutSpaceStrings,
		showGapsStrings,
	};

	// high byte of code selects the group, low byte the string within the group
	static String getString( int code ) {
		// Example: ALIGN_RIGHT_BASE + 1 = 0xE01 gives row 14 (alignRightStrings) and entry 1,
		// "Align right". An out-of-range low byte throws ArrayIndexOutOfBoundsException.
		return stringTable[code >> 8][code & 0xff];
	}

	/**
	 * Fills the pattern found by getString with MessageFormat. For example,
	 * UNKNOWN_COMPONENT_INDEX with "button1" yields the message naming component ID "button1".
	 */
	static String getFormattedString( int code, Object... arguments ) {
		return MessageFormat.format( getString( code ), arguments );
	}

	/**
	 * Reads five consecutive entries starting at code, so code must leave at least five slots in
	 * its group. For ALIGN_LEFT_BASE this passes "Left", "Align left", null, the align.png path
	 * and null.
	 */
	static void setActionTexts( BaseAction action, int code ) {
		action.configure(
			getString( code ),
			getString( code+1 ),
			getString( code+2 ),
			getString( code+3 ),
			getString( code+4 ) );
	}

	/**
	 * Ignores the low byte: getGroupSize(0x1903) returns 7, the length of sameWidthStrings. For a
	 * null row it throws a NullPointerException.
	 */
	static int getGroupSize( int code ) {
		return stringTable[code >> 8].length;
	}
}
