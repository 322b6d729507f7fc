package com.garvodor;

/**
 * Entry in properties files.
 */
class EntrySpan
{
	/** the span including key, separator and value */
	TextSpan keyRange;

	/** the span of the key only */
	TextSpan valueRange;

	/** the span of the value only (null if the entry has no value) */
	TextSpan separatorRange;
}
