package com.garvodor;

import java.io.Reader;

/**
 * Provides access to the contents of a text buffer for
 * reading, writing and undo/redo.
 */
public interface TextBuffer
{
	/**
	 * Clears the whole buffer.
	 */
	void clear();

	/**
	 * Returns the length of the content (in characters).
	 */
	int getLength();

	/**
	 * Returns the content of the buffer.
	 */
	String getText();

	/**
	 * Returns a substring of the content of the buffer.
	 *
	 * @param start		start index at which the substring begins
	 * @param end		end index at which the substring ends
	 * @return			the requested substring
	 */
	String getSubstring(int start, int end);

	/**
	 * Returns the char value at the specified index.
	 *
	 * @param index		the index of the char value to be returned
	 */
	char charAt(int index);

	/**
	 * Replaces the whole content with a new text.
	 */
	void setText(String text);

	/**
	 * Appends text.
	 *
	 * @param text	the text to append
	 */
	void append(String text);

	/**
	 * Replaces a substring.
	 *
	 * @param start	the index at which to begin replacing
	 * @param end	the index at which to end replacing
	 * @param text	the text to replace the substring between the specified offsets
	 */
	void replace( int start, int end, String text );

	/**
	 * Returns the number of lines of the current content.
	 */
	int getLineCount();

	/**
	 * Returns the text of the specified line.
	 *
	 * @param line		the line number
	 */
	String getLineText(int line);

	/**
	 * Returns the start index of the specified line.
	 *
	 * @param line		the line number
	 */
	int getLineStart(int line);

	/**
	 * Returns the end index of the specified line.
	 *
	 * @param line		the line number
	 */
	int getLineEnd(int line);

	/**
	 * Returns the number of modifications.
	 */
	int getModCount();

	/**
	 * Returns a new {@link TextSpan} for the given index.
	 */
	TextSpan createPosition(int offset);

	/**
	 * Marks a {@link TextSpan} to maintain its position over changes of the buffer.
	 */
	void addMark(TextSpan textSpan);

	/**
	 * Removes the {@link TextSpan} mark.
	 */
	void removeMark(TextSpan textSpan);

	/**
	 * Immediately applies pending updates.
	 */
	void flushUpdates();

	/**
	 * Returns the name of the text file.
	 */
	String getName();

	/**
	 * Returns a reader to read the text file.
	 */
	Reader openReader();

	/**
	 * Returns the source of the text file.
	 */
	String getSource();

	/**
	 * Returns the time of last modification.
	 */
	long getLastModified();

	/**
	 * Schedules task to be run after data is written.
	 */
	void runAfterWrite(Runnable task);

	/**
	 * Adds listener.
	 */
	void addTextListener(TextBufferListener l);

	/**
	 * Removes listener.
	 */
	void removeTextListener(TextBufferListener l);

	/**
	 * Undo last change.
	 */
	void undo();

	/**
	 * Redo last undo.
	 */
	void redo();

	/**
	 * Begins buffer operation group.
	 */
	void beginGroup();

	/**
	 * Ends buffer operation group.
	 */
	void endGroup();
}
