/*
 * Records the start offset of each line in a char buffer so that lines can be fetched by 1-based
 * number. "\n", "\r" and "\r\n" each count as one break. A break at the very end of the text adds
 * no empty last line.
 */
package com.garvodor;

class LineIndex {
	/**
	 * @param c  the characters
	 * @param len  the number of characters in {@code c} that are valid
	 */
	LineIndex (char[] c, int len) {
		chars = c;
		length = len;
		// The capacity estimate assumes roughly 30 characters per line, with at least 100 slots.
		lineStarts = new IntList (Math.max (len / 30, 100));
		lineStarts.add (0);
		for (int i = 0; i < len; i++) {
			char ch = c[i];
			if (ch == '\n') {
				if (i + 1 < len)
					lineStarts.add (i + 1);
			} else if (ch == '\r') {
				if (i + 1 < len && c[i + 1] == '\n')
					i++;
				if (i + 1 < len)
					lineStarts.add (i + 1);
			}
		}
	}

	int getLineCount() {
		return lineStarts.size();
	}

	int getLineStart (int line) {
		line--;
		if (line < 0)
			throw new IndexOutOfBoundsException();
		// A line one past the last maps to the text length, which lets getLineEnd compute the last
		// line's end.
		return (line >= lineStarts.size()) ? length : lineStarts.get (line);
	}

	int getLineEnd (int line) {
		int end = getLineStart (line + 1) - 1;
		if (end >= 0 && chars[end] == '\n')
			end--;
		if (end >= 0 && chars[end] == '\r')
			end--;
		return end;
	}

	String getLineText (int line) {
		if (line < 1)
			throw new IndexOutOfBoundsException();
		// Lines beyond the count yield an empty string instead of an exception; only numbers below
		// 1 throw.
		if (line > lineStarts.size())
			return "";
		int start = getLineStart (line);
		int end = getLineEnd (line);
		return new String (chars, start, end - start + 1);
	}

	private final char[] chars;
	private final int length;
	private final IntList lineStarts;
}
