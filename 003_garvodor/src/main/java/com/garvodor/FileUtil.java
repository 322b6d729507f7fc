package com.garvodor;

import java.io.File;

/**
 * File name and path helpers of the standalone designer's projects.
 */
class FileUtil
{
	/**
	 * Removes "." and ".." segments from the path; null stays null.
	 */
	static File normalize( File file ) {
		return (file != null) ? file.toPath().normalize().toFile() : null;
	}

	static String removeExtension( String fileName ) {
		int dot = fileName.lastIndexOf( '.' );
		return (dot > 0) ? fileName.substring( 0, dot ) : fileName;
	}

	/**
	 * Makes a path relative to a folder. A path inside the folder becomes relative
	 * (e.g. "lib/a.jar"); a path outside of it is returned as it is (the same
	 * string), or, if allowParent is true, relative with ".." segments (e.g. "../x").
	 */
	static String toRelativePath( String folder, String path, boolean allowParent ) {
		File file = new File( path );
		if( !file.isAbsolute() )
			return path;

		java.nio.file.Path folderPath = new File( folder ).toPath().toAbsolutePath().normalize();
		java.nio.file.Path filePath = file.toPath().normalize();
		if( !filePath.getRoot().equals( folderPath.getRoot() ) )
			return path;
		if( !filePath.startsWith( folderPath ) && !allowParent )
			return path;

		String relativePath = folderPath.relativize( filePath ).toString();
		return relativePath.isEmpty() ? "." : relativePath;
	}
}
