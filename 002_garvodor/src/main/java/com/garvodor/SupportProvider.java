package com.garvodor;

/**
 * Supplies the {@link ComponentCodeGenerator} for wrapper class names; loaded as a service
 * by {@link SupportRegistry}.
 */
public interface SupportProvider
{
	/**
	 * Returns the generator for the class name, or null when this provider has none.
	 */
	ComponentCodeGenerator findSupport( String className );
}
