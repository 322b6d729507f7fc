package com.garvodor;

import java.util.List;

/**
 * The Java files of the standalone designer's forms whose code was generated on request.
 */
class SourceFolderUtils
{
	/**
	 * Adds the Java file to the source path, once.
	 */
	static void addSourceFile( List<FileEntry> sourcePath, FileEntry sourceFile ) {
		if( !sourcePath.contains( sourceFile ) )
			sourcePath.add( sourceFile );
	}
}
