/*
 * Resolves icon paths through IntelliJ's IconLoader as absolute classpath paths, wrapping any
 * found icon that is not an ImageIcon in a ScaledIcon; getScale reports the IDE scale of 1.0.
 */
package com.garvodor;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;
import javax.swing.ImageIcon;

class IconLoaderAdapter
	implements IconResolver
{

	@Override
	public Icon resolveIcon( String path, ClassLoader classLoader ) {
		// absolute path
		Icon icon = IconLoader.findIcon( "/".concat( path ), classLoader );
		return (icon != null && !(icon instanceof ImageIcon))
			? new ScaledIcon( icon )
			: icon;
	}

	public float getScale() {
		return ThreadUtil.scaleValue( 1.0f );
	}
}
