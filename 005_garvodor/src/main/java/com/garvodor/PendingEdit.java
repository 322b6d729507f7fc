package com.garvodor;

class PendingEdit
{
	/** Insertion order; used to sort edits that have the same offset. */
	int order;

	/** Integer.MAX_VALUE = append */
	int offset;

	/** the number of characters to replace */
	int length;

	/**
	 * Replacement text; must not be null, since its length is read.
	 */
	String text;
}
