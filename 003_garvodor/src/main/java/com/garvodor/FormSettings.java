package com.garvodor;

/**
 * The licence information behind the code generator settings.
 */
public interface FormSettings
{
	/**
	 * Returns the licence information, or {@code null} if there is none.
	 */
	KeyValueFile getFormInfo();
}
