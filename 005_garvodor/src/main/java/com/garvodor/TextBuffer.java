package com.garvodor;

import java.io.Reader;

/**
 * An editable text buffer that keeps track of line offsets and explicit markers.
 * <p>
 * Character positions and lengths are in UTF-16 code units.
 */
public class TextBuffer
{
	/**
	 * The line table is built on the first line query and kept current by every later edit.
	 * Markers exist only after the first addMarker.
	 */
	private final GapBuffer chars;

	private LineTable lineTable;
	private MarkerSet markers;

	private long modCount;

	/**
	 * Create empty text buffer.
	 */
	public TextBuffer() {
		chars = new GapBuffer();
	}

	/**
	 * Create empty text buffer with given capacity.
	 */
	public TextBuffer(
		int capacity)
	{
		chars = new GapBuffer(capacity);
	}

	/**
	 * Create text buffer with given text.
	 */
	public TextBuffer(
		String str)
	{
		chars = new GapBuffer(str);
	}

	/**
	 * Returns the text length in UTF-16 characters.
	 */
	public int length() {
		return chars.length();
	}

	/**
	 * Returns the characters in this text buffer.
	 */
	public char[] getChars() {
		return chars.getChars();
	}

	/**
	 * Returns the text of this text buffer.
	 */
	public String getText() {
		return chars.getText();
	}

	/**
	 * Get a substring of the characters in this text buffer.
	 *
	 * @param start the offset
	 * @param length the number of UTF-16 characters to extract
	 * @return the string
	 */
	public String substring(
		int start,
		int length)
	{
		return chars.substring(start, length);
	}

	/**
	 * Returns the character at the specified position.
	 *
	 * @throws IndexOutOfBoundsException
	 */
	public char charAt(
		int pos)
	{
		if (pos > chars.length())
			throw new IndexOutOfBoundsException();

		return chars.getChars()[pos];
	}

	/**
	 * Append a string to the end of the buffer.
	 *
	 * @param str the string to append
	 */
	public void append(
		String str)
	{
		chars.append(str);
		if (lineTable != null)
			lineTable.reset(chars.getChars(), chars.length());
		// Incremented on every call, even when an empty string is appended, so it counts edits
		// rather than actual changes.
		modCount++;
	}

	/**
	 * Append a string to the end of the buffer.
	 *
	 * @param text the string to append
	 */
	public void appendString(
		String text)
	{
		int oldLength = chars.length();
		chars.appendString(text);
		if (lineTable != null)
			lineTable.update(oldLength, 0, chars.getChars(), oldLength, text.length());
		modCount++;
	}

	/**
	 * Append characters to the end of the buffer.
	 *
	 * @param c the characters
	 * @param offset the offset of the first character in {@code c}
	 * @param length the number of characters to append
	 */
	public void appendChars(
		char[] c,
		int offset,
		int length)
	{
		int oldLength = chars.length();
		chars.appendChars(c, offset, length);
		if (lineTable != null)
			lineTable.update(oldLength, 0, c, offset, length);
		modCount++;
	}

	/**
	 * Replaces text by the given string.
	 *
	 * @param start the offset where the replaced text starts
	 * @param length the number of UTF-16 characters to replace
	 * @param str the new string
	 */
	public void replace(
		int start,
		int length,
		String str)
	{
		chars.replace(start, length, str);
		if( lineTable != null)
			lineTable.update(start, length, chars.getChars(), start, str.length());
		if(markers != null)
			markers.update(start, length, str.length());
		modCount++;
	}

	/**
	 * Gets the number of lines in the text buffer.
	 */
	public int getLineCount() {
		ensureLineTable();
		return lineTable.getLineCount();
	}

	/**
	 * Gets the contents of a line, without line separator.
	 */
	public String getLine(
		int line)
	{
		int start = getLineStartOffset(line);
		// The content excludes the line separator, unlike removeLine.
		return substring(start, getLineContentEnd(line) - start);
	}

	/**
	 * Replace the contents of a line.
	 *
	 * @param line the line number
	 */
	public void setLine(
		int line,
		String str)
	{
		int start = getLineStartOffset(line);
		replace(start, getLineContentEnd(line) - start, str);
	}

	/**
	 * Removes a line including line separator.
	 */
	public void removeLine(
		int line)
	{
		int start = getLineStartOffset(line);
		// The last line has no following start, so it runs to the end of the text. Other lines are
		// removed together with their separator.
		int end = (line + 1 < getLineCount())
			? getLineStartOffset(line + 1)
			: length();
		replace(start, end - start, "");
	}

	/**
	 * Gets the position of the end of a line.
	 */
	public int getLineEndOffset(
		int line)
	{
		ensureLineTable();
		return lineTable.getLineEnd(line);
	}

	/**
	 * Gets the position of the start of a line
	 */
	public int getLineStartOffset(
		int line)
	{
		ensureLineTable();
		return lineTable.getLineStart(line);
	}

	/**
	 * Get the position of the end of a line, without line separator characters "\r" and "\n".
	 */
	public int getLineContentEnd(
		int line)
	{
		ensureLineTable();

		// The last line has no separator, so it ends at the text length.
		if(line + 1 == getLineCount())
			return chars.length();

		int lineEnd = lineTable.getLineStart(line + 1);

		char[] cs = chars.getChars();
		// "\n" is stripped first and then "\r", so both "\r\n" and a lone "\r" are dropped.
		// Example: in "ab\r\ncd" the next line starts at 4 and the content of the first line ends
		// at 2.
		if(lineEnd > 0 && cs[lineEnd-1] == '\n')
			lineEnd--;
		if(lineEnd > 0 && cs[lineEnd-1] == '\r')
			lineEnd--;

		return lineEnd;
	}

	/**
	 * Make sure that the text index is initialized.
	 */
	private void ensureLineTable()
	{
		// Built once from the full text; after that, edits update it instead of rebuilding it.
		if(lineTable == null)
			lineTable = new LineTable(chars.getChars(), chars.length());
	}

	/**
	 * Gets the number of text markers.
	 * <p>
	 * Markers are updated if the contents of the text buffer changes.
	 */
	public int getMarkerCount() {
		return (markers != null) ? markers.size() : 0;
	}

	/**
	 * Get the text range of a marker.
	 *
	 * @param index the index of the marker [0, getMarkerCount())
	 */
	public TextRange getMarker(
		int index)
	{
		return markers.get(index);
	}

	/**
	 * Add a text marker.
	 */
	public void addMarker(
		TextRange range)
	{
		// Markers must lie within the current text. A zero-length marker at the end is allowed;
		// for example, with length 10, start 10 and length 0 are accepted.
		if(range.start < 0 || range.length < 0 || range.start + range.length > length())
			throw new IndexOutOfBoundsException();

		if(markers == null)
			markers = new MarkerSet();
		markers.add(range);
	}

	/**
	 * Removes a text marker.
	 */
	public void removeMarker(
		TextRange range)
	{
		// Removing or clearing before any marker was added does nothing.
		if(markers == null)
			return;
		markers.remove(range);
	}

	/**
	 * Removes all text markers.
	 */
	public void clearMarkers() {
		if(markers == null)
			return;
		markers.clear();
	}

	/**
	 * Returns a reader to access the character data.
	 */
	public Reader getReader() {
		return new GapBufferReader(chars);
	}

	/**
	 * Get number of modifications of this text buffer.
	 * <p>
	 * The initial mod count is 0. It is incremented on each text modification.
	 */
	public long getModCount() {
		return modCount;
	}
}
