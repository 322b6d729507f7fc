package com.garvodor;

import java.io.File;
import java.io.FileFilter;

class DesignerFileFilter
	implements FileFilter
{
	@Override
	public boolean accept( File file )
	{
		// Directories always pass. Files pass only if isArchive accepts their path.
		return file.isDirectory() || NativeLibraryPanel.isArchiveFile( file.getPath() );
	}
}
