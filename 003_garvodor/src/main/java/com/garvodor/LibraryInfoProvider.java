package com.garvodor;

import java.util.Map;

/**
 * A toolkit's knowledge of the libraries that form classes need (see LibraryManager).
 */
interface LibraryInfoProvider
{
	/**
	 * The libraries, keyed by the class or package name that needs them.
	 */
	Map<String,LibraryInfo> getLibraryInfos();

	/**
	 * Whether the library of the class or package is available in the project; null if this
	 * provider can not tell.
	 */
	Boolean isAvailable( String classOrPackageName, FormProject project );

	/**
	 * The class or package name under which the library is registered (the name itself if
	 * this provider does not map it).
	 */
	String filterName( String classOrPackageName, FormProject project );
}
