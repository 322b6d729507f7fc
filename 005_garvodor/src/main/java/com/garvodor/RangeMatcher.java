package com.garvodor;

public interface RangeMatcher {
	boolean matches(String value);
	
	/**
	 * CompositeMatcher treats a null result as no ranges.
	 */
	int[] getRanges(String value);
}
