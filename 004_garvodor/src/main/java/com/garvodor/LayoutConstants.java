/*
 * Shared constants for gap types, edge and alignment codes, size array indexes and size property
 * keys.
 */
package com.garvodor;

public interface LayoutConstants
{
	int RELATED_GAP_NONE = -1;

	int INDENT_GAP_NONE = -2;

	GapType[] GAP_TYPES = {
		GapType.RELATED,
		GapType.UNRELATED,
		GapType.INDENT,
		GapType.SEPARATE,
	};


	/**
	 * Edge codes start at 101, which keeps them apart from the alignment codes -1 to 3.
	 */
	int LEFT_EDGE = 101;

	int RIGHT_EDGE = 102;

	int TOP_EDGE = 103;


	int DEFAULT = -1;

	int LEADING_ALIGN = 0;

	int TRAILING_ALIGN = 1;

	int CENTER = 2;

	int BASELINE = 3;


	int MIN_SIZE_INDEX = 0;

	int PREF_SIZE_INDEX = 1;

	int MAX_SIZE_INDEX = 2;


	String HORIZONTAL_MIN_SIZE = "horizontalMinSize";

	String HORIZONTAL_PREF_SIZE = "horizontalPrefSize";

	String HORIZONTAL_MAX_SIZE = "horizontalMaxSize";

	String VERTICAL_MIN_SIZE = "verticalMinSize";

	String VERTICAL_PREF_SIZE = "verticalPrefSize";

	String VERTICAL_MAX_SIZE = "verticalMaxSize";


	/**
	 * Shares the value -1 with RELATED_GAP_NONE and DEFAULT, so only the context tells which
	 * meaning applies.
	 */
	int NO_VALUE = -1;

	int FIRST_VALUE = 0;

	int SECOND_VALUE = 1;
}
