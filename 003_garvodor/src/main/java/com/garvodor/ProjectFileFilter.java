/*
 * Matches file names that end with the suffix from Strings.get(768), both in Swing file choosers
 * and as a FilenameFilter, and builds the chooser's description from the same suffix.
 */
package com.garvodor;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts project files (and folders, in file choosers).
 */
class ProjectFileFilter
	extends FileFilter
	implements FilenameFilter
{
	@Override
	public boolean accept( File f ) {
		// Directories always pass so the chooser can still be browsed; the dir argument is not
		// used by the name check.
		return f.isDirectory() || accept( null, f.getName() );
	}

	@Override
	public boolean accept( File dir, String name ) {
		return name.endsWith( Strings.get( 768 ) );
	}

	@Override
	public String getDescription() {
		return "Projects (*" + Strings.get( 768 ) + ")";
	}
}
