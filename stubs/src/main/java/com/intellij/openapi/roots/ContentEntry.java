package com.intellij.openapi.roots;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a content root of a module.
 */
public class ContentEntry
{
	private final File root;

	ContentEntry( File root ) {
		this.root = root;
	}

	/**
	 * The source folders: "src/main/java" and "src/test/java", else "src", else the root itself.
	 */
	public SourceFolder[] getSourceFolders() {
		List<SourceFolder> folders = new ArrayList<>();
		for( String path : new String[] { "src/main/java", "src/test/java" } ) {
			File dir = new File( root, path );
			if( dir.isDirectory() )
				folders.add( new SourceFolder( dir ) );
		}
		if( folders.isEmpty() ) {
			File src = new File( root, "src" );
			folders.add( new SourceFolder( src.isDirectory() ? src : root ) );
		}
		return folders.toArray( new SourceFolder[folders.size()] );
	}
}
