/*
 * Shared integer and string constants for layout gaps, alignments, size kinds, size property names
 * and indexes.
 */
package com.garvodor;

public interface LayoutConstants
{
	int GAP_NONE = -1;						// no gap
	/**
	 * GAP_UNSET (-2) differs from GAP_NONE (-1), so "no gap" and "not set" can be told apart.
	 */
	int GAP_UNSET = -2;

	GapType[] GAP_TYPES = {
		GapType.RELATED, GapType.UNRELATED, GapType.INDENT, GapType.SEPARATE
	};
	/**
	 * The gap codes start at 101, well away from the negative markers and the small alignment and
	 * size values.
	 */
	int GAP_RELATED_CODE = 101;
	int GAP_UNRELATED_CODE = 102;
	int GAP_INDENT_CODE = 103;

	int ALIGN_NONE = -1;
	int ALIGN_LEADING = 0;
	int ALIGN_CENTER = 1;
	int ALIGN_TRAILING = 2;
	int ALIGN_FILL = 3;

	int SIZE_MIN = 0;
	int SIZE_PREF = 1;
	int SIZE_MAX = 2;

	String HORIZONTAL_MIN_SIZE = "horizontalMinSize";
	String HORIZONTAL_PREF_SIZE = "horizontalPrefSize";
	String HORIZONTAL_MAX_SIZE = "horizontalMaxSize";
	String VERTICAL_MIN_SIZE = "verticalMinSize";
	String VERTICAL_PREF_SIZE = "verticalPrefSize";
	String VERTICAL_MAX_SIZE = "verticalMaxSize";

	int NO_INDEX = -1;
	int FIRST_INDEX = 0;
	int SECOND_INDEX = 1;
}
