package com.garvodor;

/**
 * Version information about this build.
 */
public class BuildInfo
{
	/**
	 * All fields are compile-time constants, so code using them inlines the values and must be
	 * recompiled when they change.
	 */
	public static final int MAJOR_VERSION = 7;
	public static final int MINOR_VERSION = 0;
	public static final int MICRO_VERSION = 3;
	public static final int PRE_RELEASE_NUMBER = 0;
	public static final int REVISION_NUMBER = 337;
	public static final String BUILD_SUFFIX = "";
	public static final long BUILD_TIMESTAMP = 202012021801L;
	public static final long BUILD_FLAGS = 0L;
	public static final String COMMIT_HASH = "6cbd8f1c2c291ebf1a02e448b748490e75ef405c";
	public static final int COPYRIGHT_YEAR = 2020;
	public static final boolean DEBUG = false;
}
