/*
 * Combines several WildcardMatcher rules into one RangeMatcher, each built from one input string
 * with the same wildcard and case options. A value matches when any rule matches, and its ranges
 * are the concatenation of every rule's non-null ranges, in rule order.
 */
package com.garvodor;

public class CompositeMatcher implements RangeMatcher {
	private final WildcardMatcher[] rules;
	
	
	public CompositeMatcher(String[] rules, boolean wildcards, boolean matchCase) {
		this.rules = new WildcardMatcher[rules.length];
		for (int i = 0; i < rules.length; i++)
			this.rules[i] = new WildcardMatcher(rules[i], wildcards, matchCase);
	}

	@Override
	public boolean matches(String value) {
		for (WildcardMatcher rule : rules)
			if (rule.matches(value))
				return true;

		return false;
	}

	@Override
	public int[] getRanges(String value) {
		// Stays null when no rule reports ranges, which includes an empty rule list.
		int[] result = null;

		for (WildcardMatcher rule : rules) {
			int[] ranges = rule.getRanges(value);

			if (ranges == null)
				continue;

			if (result == null)
				result = ranges;
			else {
				int[] newResult = new int[result.length + ranges.length];
				System.arraycopy(result, 0, newResult, 0, result.length);
				System.arraycopy(ranges, 0, newResult, result.length, ranges.length);
				result = newResult;
			}
		}

		return result;
	}
}
