package com.garvodor;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts directories and <code>.jar</code> or <code>.zip</code> files.
 */
class ArchiveFileFilter
	implements FileFilter
{
	@Override
    public boolean accept( File f ) {
		// Directories pass too, since classpath entries may be folders as well as archives.
		return f.isDirectory() ||
			NativeLibraryPanel.isArchive( f.getPath() );
	}
}
