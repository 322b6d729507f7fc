package com.garvodor;

/**
 * A span of text characters denoted by starting offset and length.
 */
public class TextSpan {
	int offset;
	int length;
	/**
	 * Set only in the constructor. The getters assert it, so with assertions enabled a span that
	 * is no longer valid fails on access.
	 */
	boolean valid;

	public TextSpan( int offset, int length ) {
		this.offset = offset;
		this.length = length;

		valid = true;
	}

	/**
	 * Get 0-based offset of start of this span.
	 *
	 * @return span start offset
	 */
	public int getStart() {
		assert valid;
		return offset;
	}

	/**
	 * Get number of characters in this span.
	 *
	 * @return number of characters
	 */
	public int getLength() {
		assert valid;
		return length;
	}

	/**
	 * Get 0-based offset of end of this span (exclusive).
	 * The end offset is one larger than the offset of the last character of
	 * this span, if not empty.
	 *
	 * @return span end offset
	 */
	public int getEnd() {
		assert valid;
		// The end is exclusive: offset 3 with length 4 gives 7; length 0 gives end equal to start.
		return offset + length;
	}

	/**
	 * Check if this instance is valid.
	 *
	 * @return {@code true} if valid, else {@code false}
	 */
	public boolean isValid() {
		return valid;
	}
}
