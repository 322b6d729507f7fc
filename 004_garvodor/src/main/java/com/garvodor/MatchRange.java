package com.garvodor;

/**
 * A range of text found by WildcardMatcher.findMatch: start index (inclusive) and end index
 * (exclusive).
 */
public class MatchRange
{
	public final int start;
	public final int end;

	public MatchRange( int start, int end ) {
		this.start = start;
		this.end = end;
	}
}
