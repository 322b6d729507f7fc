package com.garvodor;

import java.util.Map;

/**
 * The strings of a resource bundle file (a .properties or .xml document),
 * changed in place and written back to the document on {@link #save()}.
 */
interface PropertyMap
{
	/** Returns the strings, key to value. */
	Map<String, String> asMap();

	/**
	 * Sets the value of a key; a new key is inserted as the index (an insert policy) says.
	 */
	void setValue( String key, String value, int index );

	void renameKey( String oldKey, String newKey, String value, int index );

	/** Writes the strings back to the document. */
	void save();
}
