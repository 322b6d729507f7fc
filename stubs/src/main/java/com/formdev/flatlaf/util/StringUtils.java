// Stand-in for the maker's string utility com.formdev.flatlaf.util.StringUtils (not taken from a
// registry), with the member the designer calls.
package com.formdev.flatlaf.util;

public class StringUtils
{
	/**
	 * Returns the string without the given leading part, or the string itself if it does not
	 * start with it.
	 */
	public static String removeLeading( String string, String leading ) {
		return (string != null && leading != null && string.startsWith( leading ))
			? string.substring( leading.length() )
			: string;
	}
}
