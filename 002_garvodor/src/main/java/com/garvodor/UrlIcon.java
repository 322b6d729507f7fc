package com.garvodor;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Raster icon loaded from a URL, that knows its resource name.
 */
public class UrlIcon
	extends ImageIcon
{
	private final String name;

	public UrlIcon( String name, URL url ) {
		super( url );
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
