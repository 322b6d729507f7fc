/*
 * Walks a FileEntry tree depth-first in pre-order, calling accept on each entry; any false result
 * stops the whole walk.
 */
package com.garvodor;

public abstract class FileVisitor
{
	public static boolean visitTree( FileEntry file, FileVisitor visitor )
	{
		if( !visitor.accept( file ) )
			return false;

		FileEntry[] files = file.listChildren();
		// A null child list ends only this branch.
		if( files == null )
			return true;

		for( FileEntry f : files )
			if( !visitTree( f, visitor ) )
				return false;

		return true;
	}

	public abstract boolean accept( FileEntry file );
}
