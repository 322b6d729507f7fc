/*
 * Icon supplier that maps four known GroupLayout icon file names, matched on the text after the
 * last slash, to SVG resources at fixed sizes. Any other name is loaded as a path with one leading
 * slash removed. DPI scaling is delegated to UIScaler.scale2.
 */
package com.garvodor;

import javax.swing.Icon;

/**
 * Icon supplier for GroupLayout.
 */
class GroupLayoutIcons
	extends IconSupplierBase
{
	@Override
	public Icon getIcon( String name ) {
		String shortName = name.substring( name.lastIndexOf( '/' ) + 1 );
		switch( shortName ) {
			case "sameboth.png":
				return IconLoader.loadIcon( "com/garvodor/swing/resources/layout/grouplayout_sameboth.svg;7x7" );
			case "sameheight.png":
				return IconLoader.loadIcon( "com/garvodor/swing/resources/layout/grouplayout_sameheight.svg;7x7" );
			case "samewidth.png":
				return IconLoader.loadIcon( "com/garvodor/swing/resources/layout/grouplayout_samewidth.svg;7x7" );
			case "warning.png":
				return IconLoader.loadIcon( "com/garvodor/swing/resources/layout/grouplayout_warning.svg;16x16" );
		}

		// fall back to normal icon loading
		if( name.startsWith( "/" ) )
			name = name.substring( 1 );
		return IconLoader.loadIcon( name );
	}

	@Override
	public int scaleForDpi( int size ) {
		return UIScaler.scale2( size );
	}
}
