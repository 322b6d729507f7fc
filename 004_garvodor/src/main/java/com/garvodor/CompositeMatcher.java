/*
 * Tests one string against several wildcard patterns, each compiled once into its own
 * WildcardMatcher with the same ignoreCase and accumulateIndices flags. A value matches when any
 * pattern matches. findIndexes concatenates the index arrays from every matcher that returns one.
 */
package com.garvodor;

/**
 * An implementation of {@link PatternMatcher} that checks against the
 * multiple {@link WildcardMatcher matchers}.
 *
 */
public class CompositeMatcher implements PatternMatcher {
    private final WildcardMatcher[] matchers;

    /**
     * Constructs an <code>CompositeMatcher</code>.
     */
    public CompositeMatcher(String[] patterns, boolean ignoreCase, boolean accumulateIndices) {
        // An empty patterns array makes matches always return false and findIndexes always return
        // null.
        matchers = new WildcardMatcher[patterns.length];
        for (int i = 0; i < patterns.length; i++) {
            matchers[i] = new WildcardMatcher(patterns[i], ignoreCase,
                    accumulateIndices);
        }
    }

    @Override
    public boolean matches(String value) {
        // The loop stops at the first pattern that matches, so pattern order affects only how many
        // matchers run.
        for (WildcardMatcher matcher : matchers) {
            if (matcher.matches(value))
                return true;
        }
        return false;
    }

    @Override
    public int[] findIndexes(String value) {
        // Stays null when no matcher returns indexes. When exactly one matcher does, its array is
        // returned as is, with no copy.
        int[] current = null;
        for (WildcardMatcher matcher : matchers) {
            int[] indexes = matcher.findIndexes(value);
            if (indexes != null) {
                if (current != null) {
                    // Results are appended, not merged or sorted; for example, [0, 2] followed by
                    // [5, 7] gives [0, 2, 5, 7].
                    int[] temp = new int[current.length + indexes.length];
                    System.arraycopy(current, 0, temp, 0, current.length);
                    System.arraycopy(indexes, 0, temp, current.length, indexes.length);
                    current = temp;
                } else {
                    current = indexes;
                }
            }
        }
        return current;
    }
}
