package com.garvodor;

/**
 * A predicate that verifies a form source against a class.
 */
public interface ClassVerifier
{
	/**
	 * Verify the given form source against the given class.
	 *
	 * @param beanClass the form source
	 * @param providerClass the expected class
	 * @return {@code true} if verification succeeds
	 */
	boolean verify( ChoiceResult beanClass, Class<?> providerClass );
}
