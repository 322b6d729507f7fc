package com.garvodor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter based on extension.
 *
 */
public abstract class ExtensionFileFilter
	extends FileFilter
{
	/**
	 * Gets the extension for files accepted by this file filter.
	 *
	 * @return the extension for files accepted by this file filter
	 */
	abstract public String getExtension();

	/**
	 * Adds the extension (returned by {@link #getExtension()}) to the given
	 * file (only if the file name does not already end with the extension).
	 *
	 * @param file the file to add extension to
	 * @return a file with extension appended to <code>file</code>
	 */
	public File withExtension( File file ) {
		String ext = getExtension();
		// Only the name is lowercased, so getExtension must return a lowercase extension with its
		// dot, such as ".txt". Then "A.TXT" is kept and "a" becomes "a.txt". The unchanged file is
		// returned as the same object.
		return file.getName().toLowerCase().endsWith( ext )
			? file
			: new File( file.getPath() + ext );
	}
}
