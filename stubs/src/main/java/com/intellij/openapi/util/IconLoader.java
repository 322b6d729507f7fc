package com.intellij.openapi.util;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: loads icons from the class path.
 */
public class IconLoader
{
	public static Icon getIcon( String path ) {
		Icon icon = findIcon( path, IconLoader.class.getClassLoader() );
		return (icon != null) ? icon : new EmptyIcon( size( path, 0 ), size( path, 1 ) );
	}

	/**
	 * Loads an image resource; a path may end with ";WxH" (the size of a vector icon).
	 * Returns null when there is no such resource.
	 */
	public static Icon findIcon( String path, ClassLoader classLoader ) {
		int sep = path.indexOf( ';' );
		String resource = (sep >= 0) ? path.substring( 0, sep ) : path;
		if( resource.startsWith( "/" ) )
			resource = resource.substring( 1 );
		URL url = classLoader.getResource( resource );
		if( url == null )
			return null;
		if( resource.endsWith( ".svg" ) )
			return new EmptyIcon( size( path, 0 ), size( path, 1 ) );
		return new ImageIcon( url );
	}

	private static int size( String path, int index ) {
		int sep = path.indexOf( ';' );
		if( sep < 0 )
			return 16;
		String[] wh = path.substring( sep + 1 ).split( "x" );
		try {
			return Integer.parseInt( wh[index].trim() );
		} catch( RuntimeException ex ) {
			return 16;
		}
	}

	/** the stand-in draws no vector images: an empty icon of the named size */
	private static class EmptyIcon
		implements Icon
	{
		private final int width;
		private final int height;

		EmptyIcon( int width, int height ) {
			this.width = width;
			this.height = height;
		}

		@Override
		public void paintIcon( Component c, Graphics g, int x, int y ) {
		}

		@Override
		public int getIconWidth() {
			return width;
		}

		@Override
		public int getIconHeight() {
			return height;
		}
	}
}
