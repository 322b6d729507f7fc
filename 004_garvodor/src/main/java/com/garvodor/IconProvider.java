/*
 * Loads an icon by path through a given class loader and reports an icon scale factor.
 */
package com.garvodor;

import javax.swing.Icon;

public interface IconProvider
{
	Icon loadIcon( final String path, final ClassLoader cl );
	float getIconScale();
}
