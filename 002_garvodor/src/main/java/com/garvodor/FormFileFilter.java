package com.garvodor;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * File filter that can append its extension to files.
 */
public abstract class FormFileFilter
	extends FileFilter
{
	public abstract String getExtension();

	/**
	 * Adds the corresponding extension to the file (if the right
	 * extension is missing).
	 *
	 * @param file the file to add the extension to
	 *
	 * @return a new file with the correct extension
	 */
	public File ensureExtension(
		final File file
	) {
		final String extension = getExtension();
		final String fileName = file.getName();
		// The name is lowercased before matching, so for an extension ".x", "A.X" is kept as it
		// is. The extension itself must be lowercase to match.
		final boolean ending = fileName.toLowerCase( Locale.ROOT )
			.endsWith( extension );

		// The extension is appended, never substituted: "a" becomes "a.x" and "a.txt" becomes
		// "a.txt.x".
		return ending
			? file
			: new File( file.getPath() + extension );
	}
}
