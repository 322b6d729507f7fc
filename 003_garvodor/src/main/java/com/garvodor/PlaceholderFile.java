package com.garvodor;

import java.io.File;

/**
 * Placeholder file, shown with a warning icon and its own name.
 */
public class PlaceholderFile
	extends File
{
	/**
	 * A marker type: DesignerFileSystemView tests instanceof to choose the name and the warning
	 * icon.
	 */
	public PlaceholderFile( File parent, String child ) {
		super( parent, child );
	}
}
