/*
 * A File for the same path, marked as a project root by its type.
 */
package com.garvodor;

import java.io.File;

@SuppressWarnings("serial")
public class ProjectRootFile
	extends File
{
	public ProjectRootFile( File f ) {
		super( f.getPath() );
	}
}
