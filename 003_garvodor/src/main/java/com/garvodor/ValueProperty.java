/*
 * Declares one query, hasSameValues; MultiSelectionProperties answers it with true every time.
 */
package com.garvodor;

public interface ValueProperty
{
	boolean hasSameValues();
}
