package com.garvodor;

/**
 * Provides entries, returned by the {@link #getEntries()} method.
 */
public interface EntryProvider
{
	/**
	 * Implementations decide the order of entries and what an empty result looks like.
	 */
	HighlightRange[] getEntries();
}
