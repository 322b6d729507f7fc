package com.garvodor;

/**
 * Output of {@link PropertiesEditor#compareKeyPrefix}: where two keys first differ.
 */
class MatchState
{
	/** the index of the first mismatching character */
	int index;
}
