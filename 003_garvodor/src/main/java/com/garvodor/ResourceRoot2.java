package com.garvodor;

import java.io.File;

/**
 * A root that can be used for reading resources from.
 */
abstract class ResourceRoot2
{
	abstract Resource findResource( String name );

	abstract boolean isAvailable();

	/**
	 * Defaults to null, so roots without directories need not override.
	 */
	File[] getRoots() {
		return null;
	}
}
