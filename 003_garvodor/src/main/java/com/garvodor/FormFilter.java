package com.garvodor;

/**
 * Filter for form elements and items.
 */
public interface FormFilter
{
	/**
	 * Returns whether the given element and item are accepted.
	 *
	 * @param file Element to check
	 * @param user Item to check
	 * @return true if accepted
	 */
	boolean accept( ClassIndexCache file, FormItem user );
}
