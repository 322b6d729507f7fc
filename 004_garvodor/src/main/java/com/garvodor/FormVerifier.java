package com.garvodor;

/**
 * Decides whether a component template is acceptable for a given view class.
 */
public interface FormVerifier
{
	boolean verify( ComponentTemplate compAdapter, Class<?> viewClass );
}
