/*
 * Matches text against several PatternMatcher instances built with the same case and wildcard
 * settings: a text matches if any one pattern matches.
 */
package com.garvodor;

/**
 * Matcher for multiple substrings/patterns.
 */
public class CompositeMatcher implements StringMatcher {
	private final PatternMatcher[] matchers;

	public CompositeMatcher(String[] texts, boolean caseInsensitive, boolean wildcard) {
		matchers = new PatternMatcher[texts.length];
		for (int i = 0; i < texts.length; i++)
			matchers[i] = new PatternMatcher(texts[i], caseInsensitive, wildcard);
	}

	@Override
	public boolean matches(String text) {
		for (PatternMatcher matcher : matchers) {
			if (matcher.matches(text))
				return true;
		}
		return false;
	}

	@Override
	public int[] findIndices(String text) {
		// Index arrays are joined in matcher order without sorting or removing duplicates. The
		// result is null when no matcher finds anything, including when texts was empty.
		int[] result = null;

		for (PatternMatcher matcher : matchers) {
			int[] indices = matcher.findIndices(text);
			if (indices == null)
				continue;

			if (result != null) {
				int[] copy = new int[result.length + indices.length];
				System.arraycopy(result, 0, copy, 0, result.length);
				System.arraycopy(indices, 0, copy, result.length, indices.length);
				result = copy;
			} else
				result = indices;
		}

		return result;
	}
}
