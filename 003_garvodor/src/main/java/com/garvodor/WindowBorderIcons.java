package com.garvodor;

@ResourceHolder
public class WindowBorderIcons {

	/**
	 * Declares only the base path; this class has no file constants.
	 */
	public static final String basePath = "com/garvodor/designer/resources/windowborder/";

}
