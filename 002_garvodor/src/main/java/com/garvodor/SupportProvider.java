package com.garvodor;

/**
 * Supplies the {@link CodeGeneratorHelper} for wrapper class names; loaded as a service
 * by {@link SupportRegistry}.
 */
public interface SupportProvider
{
	/**
	 * Returns the generator for the class name, or null when this provider has none.
	 */
	CodeGeneratorHelper findSupport( String className );
}
