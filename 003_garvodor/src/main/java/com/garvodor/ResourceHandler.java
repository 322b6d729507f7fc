package com.garvodor;

import java.awt.Image;

/**
 * Loads the images and scales the sizes of the layout editor's painting; the designer registers
 * its handler (ResourceImageHandler) before the GroupLayout editor paints.
 */
abstract class ResourceHandler
{
	private static ResourceHandler instance;

	static void register( ResourceHandler handler ) {
		instance = handler;
	}

	/**
	 * The registered handler, or null.
	 */
	static ResourceHandler getInstance() {
		return instance;
	}

	public abstract Image loadImage( String resource );

	public abstract int scaleValue( int value );
}
