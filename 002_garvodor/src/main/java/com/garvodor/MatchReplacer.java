package com.garvodor;

import java.util.regex.Matcher;

/**
 * Supplies the replacement text for a regular expression match.
 */
public interface MatchReplacer {
	/**
	 *  Make a substitution for the currently matched token.
	 *
	 *  @return the replacement text to use
	 */
	String replace( Matcher matchResult );
}
