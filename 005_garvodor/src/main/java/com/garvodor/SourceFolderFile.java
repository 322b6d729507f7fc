/*
 * A File for the same path, marked as a source folder by its type.
 */
package com.garvodor;

import java.io.File;

@SuppressWarnings("serial")
public class SourceFolderFile
	extends File
{
	public SourceFolderFile( File f ) {
		super( f.getPath() );
	}
}
