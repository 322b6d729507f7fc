package com.garvodor;

/**
 * The text of a file that is open in an editor of the host, read and changed in place instead
 * of on disk ({@link FileEntry#getContentSource()}).
 */
public interface EditableModel
{
	String getText();
	int getLength();
	String getEncoding();

	/**
	 * Gives the model back to its editor when the caller is done with it.
	 */
	void release();
}
