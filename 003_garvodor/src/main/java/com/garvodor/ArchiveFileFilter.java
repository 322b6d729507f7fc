/*
 * Accepts every directory plus any file whose path ends in .jar or .zip, in any letter case.
 */
package com.garvodor;

import java.io.File;
import java.io.FileFilter;

class ArchiveFileFilter
	implements FileFilter
{
	@Override
	public boolean accept( File pathname ) {
		return pathname.isDirectory() || NativeLibraryPathsPanel.isArchiveName( pathname.getPath() );
	}
}
