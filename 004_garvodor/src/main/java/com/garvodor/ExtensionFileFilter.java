package com.garvodor;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Represents a file filter for selected extensions.
 */
public class ExtensionFileFilter
	extends BaseFileFilter
{
	private final String[] extensions;
	private final String description;

	/**
	 * Creates a file filter with the given description and extensions.
	 * The extensions is a comma separated list of file extensions for this filter.
	 */
	public ExtensionFileFilter(String extensionList, String description) {
		// Tokens are neither trimmed nor lowercased. Since accept lowercases the file name,
		// extensions must be lower case, and "txt, java" keeps the space.
		StringTokenizer st = new StringTokenizer(extensionList, ",");
		this.extensions = new String[st.countTokens()];
		for (int i = 0; i < this.extensions.length; i++)
			this.extensions[i] = st.nextToken();
		this.description = description;
	}

	/**
	 * Check if a file has the specified extension.
	 * @param f the file
	 * @return true if this filter accepts this file
	 */
	@Override
	public boolean accept(File f) {
		if (f == null)
			return false;
		// Directories always pass, whatever the extensions.
		if (f.isDirectory())
			return true;

		String nameStr = f.getName().toLowerCase();
		for ( String extension : extensions )
			if( nameStr.endsWith( extension ) )
				return true;
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getDefaultExtension() {
		// The first listed extension. An empty list throws ArrayIndexOutOfBoundsException.
		return extensions[0];
	}
}
