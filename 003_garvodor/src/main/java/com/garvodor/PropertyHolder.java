package com.garvodor;

/**
 * Interface for property rows that read their value from a live bean instance.
 */
public interface PropertyHolder
{
	/**
	 * Returns the bean instance the row reads its value from, or null.
	 */
	public Object getValue2();
}
