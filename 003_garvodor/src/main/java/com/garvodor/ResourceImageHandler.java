package com.garvodor;

import java.awt.Image;

/**
 * A {@link ResourceHandler} that loads images via {@link IconLoader}.
 */
final class ResourceImageHandler
	extends ResourceHandler
{
	@Override
	public Image loadImage( String resource ) {
		// A leading '/' is removed, e.g. "/icons/a.png" becomes "icons/a.png".
		if( resource.startsWith( "/" ) )
			resource = resource.substring( 1 );
		return IconLoader.toImage( IconLoader.loadIcon( resource ) );
	}

	@Override
	public int scaleValue( int value ) {
		return UIScaler.scale( value );
	}
}
