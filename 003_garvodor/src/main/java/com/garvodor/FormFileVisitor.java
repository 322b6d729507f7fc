package com.garvodor;

/**
 * Visits a file and, for a folder, the files below it (depth-first) until the visitor returns
 * false.
 */
public abstract class FormFileVisitor
{
	/**
	 * Returns false to stop the walk.
	 */
	public abstract boolean visit( FileEntry file );

	/**
	 * Returns false if the visitor stopped the walk.
	 */
	public static boolean walk( FileEntry file, FormFileVisitor visitor ) {
		if( !visitor.visit( file ) )
			return false;

		if( file.isDirectory() ) {
			FileEntry[] children = file.listChildren();
			if( children != null ) {
				for( FileEntry child : children ) {
					if( !walk( child, visitor ) )
						return false;
				}
			}
		}
		return true;
	}
}
