package com.garvodor.model;

//---- interface IFormMessage -------------------------------------------------

/**
 * A localized property value: a key in a resource bundle.
 */
public interface IFormMessage
{
	/**
	 * Returns the base name of the resource bundle, or null for the form's bundle.
	 */
	String getBaseName();

	String getKey();
}
