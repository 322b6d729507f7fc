package com.garvodor;

/**
 * A range of text in a document.
 */
public class TextRange {

	/**
	 * Offsets into the document text; end minus start is the length, so end lies one past the last
	 * character.
	 */
	public int start;
	public int end;
	public String text;
}
