package com.garvodor;

import java.io.File;

/**
 * File that is shown with a warning icon.
 */
public class WarnedFile
	extends File
{
	/**
	 * Only the type matters: DesignerFileSystemView shows instances with a warning icon.
	 */
	public WarnedFile( File parent, String child ) {
		super( parent, child );
	}
}
