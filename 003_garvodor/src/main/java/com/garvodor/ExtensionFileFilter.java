package com.garvodor;

import java.io.File;
import java.io.FilenameFilter;
import java.util.StringTokenizer;

/**
 * Defines a custom <code>FileFilterBase</code> for <code>FileChooser</code>
 * which accepts file with a given list of extensions. <br>
 *
 */
public class ExtensionFileFilter
	extends FileFilterBase
	implements FilenameFilter
{
	/**
	 * Description of the filefilter
	 */
	private final String description;
	private final String[] extensions;

	/**
	 * @param extensionList Comma-separated endings that file names must have.
	 * @param description Explanatory text about the file type
	 */
	public ExtensionFileFilter(String extensionList, String description) {
		// Tokens are kept as given without trimming, so a space after a comma becomes part of the
		// extension.
		StringTokenizer st = new StringTokenizer(extensionList, ",");
		extensions = new String[ st.countTokens() ];
		for( int i = 0; i < extensions.length; i++ )
			extensions[i] = st.nextToken();
		this.description = description;
	}

	/** Accept all directories and all files with specified extensions.
	 * @return true if file has valid extension
	 * @param file File object to test
	 */
	@Override
	public boolean accept(File file) {
		if(file == null) {
			return false;
		}
		// Directories always pass, so a chooser can still list them.
		if (file.isDirectory()) {
			return true;
		}
		String fileName = file.getName().toLowerCase();
		for( String extension : extensions ) {
			if( fileName.endsWith( extension ) ) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() { return description; }

	/**
	 * Requires at least one token in the extension list, otherwise the array is empty.
	 */
	@Override
	public String getFirstExtension() { return extensions[0]; }

	// filename filter
	@Override
	public boolean accept( final File dir, final String name ) {
		// Unlike accept(File), the name is tested as given, and directories get no special case.
		for( String extension : extensions ) {
			if( name.endsWith( extension ) )
				return true;
		}
		return false;
	}
}
