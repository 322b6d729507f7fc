package com.garvodor;

/**
 * Keeps track of line positions in text.
 * Lines are separated by '\n' or '\r' or "\r\n".
 */
class LineIndex
{
	private final char[] chars;
	private final int length;
	private final IntList lineStarts;

	LineIndex(
		char[] chars,
		int length)
	{
		this.chars = chars;
		this.length = length;
		// Capacity assumes about 30 characters per line, with at least 100 entries. Line 1 always
		// starts at 0, so even empty text has one line.
		this.lineStarts = new IntList(Math.max(length / 30, 100));

		// ensure that we have line 1
		lineStarts.add(0);

		// find line starts
		for(int i = 0; i < length; i++)
		{
			// A separator at the very end adds no line, so "a\n" has one line. "\r\n" counts as
			// one separator: "a\r\nb" gives starts 0 and 3.
			char c = chars[i];
			if(c == '\n')
			{
				// not at end of buffer?
				if(i + 1 < length)
					lineStarts.add(i + 1);
			}
			else if(c == '\r')
			{
				// skip '\n' following '\r'
				if(i + 1 < length && chars[i + 1] == '\n')
					i++;

				// not at end of buffer?
				if(i + 1 < length)
					lineStarts.add(i + 1);
			}
		}
	}

	int getLineCount() {
		return lineStarts.size();
	}


	/**
	 * Gets the position of the start of a line
	 */
	int getLineStart(
		int line)
	{
		// Line numbers are 1-based. A line past the last one returns the text length, which gives
		// getLineEnd of the last line its end.
		line--;
		if(line < 0)
			throw new IndexOutOfBoundsException();
		return (line < lineStarts.size()) ? lineStarts.get(line) : length;
	}

	/**
	 * Gets the position of the last character of a line, without line separator
	 */
	int getLineEnd(
		int line)
	{
		// Returns the index of the last content character, inclusive. An empty line yields its
		// start minus 1; for example, in "a\n\nb" line 2 starts at 2 and ends at 1.
		int lineEnd = getLineStart(line + 1) - 1;
		if(lineEnd >= 0 && chars[lineEnd] == '\n')
			lineEnd--;
		if(lineEnd >= 0 && chars[lineEnd] == '\r')
			lineEnd--;
		return lineEnd;
	}

	/**
	 * Get the contents of a line, without line separator characters "\r" and "\n".
	 * The line number starts from 1.
	 */
	String getLineText(
		int line)
	{
		if(line < 1)
			throw new IndexOutOfBoundsException();
		// Lines past the end yield an empty string rather than an exception.
		if(line > lineStarts.size())
			return "";

		int start = getLineStart(line);
		int end = getLineEnd(line);
		return new String(chars, start, end - start + 1);
	}
}
