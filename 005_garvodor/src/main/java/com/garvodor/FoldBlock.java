package com.garvodor;

/**
 * Data structure for the code to fold
 */
class FoldBlock {
	/**
	 * Document offset of the first non-blank character on the begin marker's line.
	 */
	int startOffset;
	/**
	 * Document offset of the end of the end marker's line.
	 */
	int endOffset;
	String placeholderText;
}
