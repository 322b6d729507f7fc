package com.garvodor;

import javax.swing.Icon;

/**
 * Resolves an icon for a name using the given class loader.
 *
 */
public interface IconResolver {
	/**
	 * Resolution depends on the given loader, so different loaders may give different icons.
	 */
	public Icon resolveIcon( String iconPropertyName, ClassLoader loader );
}
