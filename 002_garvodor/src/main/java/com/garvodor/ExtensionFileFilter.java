/*
 * A file chooser filter that accepts directories and files whose lower-cased name ends with one of
 * a comma-separated list of extensions, and that can append the first extension to a path that
 * lacks one.
 */
package com.garvodor;

import java.io.File;
import java.util.Locale;
import java.util.StringTokenizer;

public class ExtensionFileFilter
	extends FormFileFilter
{
	private final String[] extensions;
	private final String description;

	public ExtensionFileFilter( String extensions, String description ) {
		// Tokens are kept exactly as written and are not trimmed, so a space after a comma becomes
		// part of the next extension.
		StringTokenizer st = new StringTokenizer( extensions, "," );
		this.extensions = new String[st.countTokens()];
		for( int i = 0; i < this.extensions.length; i++ )
			this.extensions[i] = st.nextToken();
		this.description = description;
	}

	@Override
	public boolean accept( File f ) {
		if( f == null )
			return false;
		// Directories are accepted so the chooser can still browse into them.
		if( f.isDirectory() )
			return true;

		String fileName = f.getName().toLowerCase( Locale.ROOT );
		for( String ext : extensions )
			if( fileName.endsWith( ext ) )
				return true;

		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getExtension() {
		// The first listed extension is the default, so the list must hold at least one entry.
		return extensions[0];
	}

	/**
	 * Returns the file itself if it has one of the extensions, else the file with the first
	 * extension appended.
	 */
	public File withExtension( File f ) {
		// Because accept returns true for directories, a directory is returned unchanged; a file
		// "a" with extensions ".txt,.text" becomes "a.txt".
		return accept( f ) ? f : new File( f.getPath() + getExtension() );
	}
}
