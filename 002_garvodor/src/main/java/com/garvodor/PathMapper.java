package com.garvodor;

/**
 * Maps icon resource paths (e.g. to the icons of another product or theme) before they are
 * loaded.
 */
public interface PathMapper
{
	/**
	 * @param path the resource path, possibly with a size suffix (";16x16")
	 * @return the path to load
	 */
	String mapPath( String path );
}
