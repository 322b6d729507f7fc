package com.garvodor;

/**
 * The Java versions the standalone designer runs on, as feature release numbers
 * ({@link JavaVersions#current()}): from MIN (inclusive) to LIMIT (exclusive).
 */
class JavaVersionRange
{
	/** The build targets Java 17. */
	static final int MIN = 17;
	/** No upper limit is known. */
	static final int LIMIT = Integer.MAX_VALUE;
}
