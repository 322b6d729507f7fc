package com.garvodor;

import java.util.ArrayList;

/**
 * RangeMatcher that allows to use '*' for any number of random characters and
 * '?' for any one random character.
 * If needed, wildcard can be deactivated in constructor.
 */
public class WildcardMatcher
	implements RangeMatcher
{
	// the pattern this matcher was constructed for
	protected String pattern;
	/**
	 * Cached pattern.length(); zero means an empty pattern.
	 */
	protected int patternLength;

	// true if matcher is literal
	// false if matcher supports the wildcards '*' and '?'
	protected boolean literal;

	protected boolean ignoreCase;
	protected boolean startsWithWildcard;
	/**
	 * False for the single pattern "*" and for an escaped trailing "\*". "*" alone sets only
	 * startsWithWildcard and leaves parts empty.
	 */
	protected boolean endsWithWildcard;

	// Pattern is split into these parts.
	// A part can only contain wildcard character '?'.
	// If literal mode enabled, pattern is not split into parts and parts contains only one part.
	protected String[] parts;

	// Sum of lengths of all parts.
	protected int fixedLength = 0;

	// Marker to indicate that the matched char may be any character.
	// Used for the wildcard character '?'
	protected static final char ANY_CHAR = '\0';

	/**
	 * Create a new matcher for the given pattern.
	 *
	 * @param pattern The pattern string to compile.
	 * @param ignoreCase If true, upper/lower case letters are ignored while matching.
	 * @param literal If true, wildcard characters (* and ?) are not interpreted.
	 */
	public WildcardMatcher( String pattern, boolean ignoreCase, boolean literal ) {
		// An empty pattern is allowed; only null is rejected.
		if( pattern == null )
			throw new IllegalArgumentException();

		this.ignoreCase = ignoreCase;
		this.literal = literal;
		this.pattern = pattern;
		patternLength = pattern.length();

		if( this.literal )
			initLiteral();
		else
			parsePattern();
	}

	/**
	 * Search in the specified region of the given text.
	 *
	 * @param text The input String to be searched.
	 * @param start The beginning index of the text to be searched.
	 * @param end The ending index of the text to be searched.
	 * @return MatchRange if found. Otherwise null.
	 */
	public MatchRange findMatch( String text, int start, int end ) {
		if( text == null )
			throw new IllegalArgumentException();

		int length = text.length();
		if( start < 0 ) start = 0;
		if( end > length ) end = length;
		// An empty or inverted region yields null even for an empty pattern, since this check
		// comes before the pattern-length check.
		if( end < 0 || start >= end )
			return null;

		if( patternLength == 0 )
			return new MatchRange( start, start );

		if( literal ) {
			int index = indexOfPattern( text, start, end );
			return (index >= 0) ? new MatchRange( index, index + patternLength ) : null;
		} else {
			int nparts = parts.length;
			// Pattern consists only of '*' characters, so the whole region matches.
			if( nparts == 0 )
				return new MatchRange( start, end );

			int index = -1;
			int pos = start;

			int i;
			// Parts are searched in order, each after the previous one. The leading and trailing
			// '*' flags are not consulted, so the range runs from the first part's start to the
			// last part's end. Example: "a*c" on "xabcx" gives parts "a" and "c" and the range (1,
			// 4).
			for( i = 0; i < nparts && pos < end; i++ ) {
				String part = parts[i];

				index = indexOfWildcardPart( text, pos, end, part );
				if( index < 0 )
					return null;

				// remember found start position of first part
				if( i == 0 )
					start = index;

				pos = index + part.length();
			}

			// The loop also stops when pos reaches end, so leftover parts mean no match.
			return (i < nparts) ? null : new MatchRange( start, pos );
		}
	}

	/**
	 * Find if a string matches the pattern specified in constructor.
	 *
	 * @param text the string to be tested.
	 * @return true if the strings matches the pattern, false otherwise.
	 */
	@Override
	public boolean matches( String text ) {
		return matchesRegion( text, 0, text.length() );
	}

	/**
	 * Find if a string region matches the pattern specified in constructor.
	 *
	 * @param text the string to be tested.
	 * @param start The beginning index of the text to be tested.
	 * @param end The ending index of the text to be tested.
	 * @return true if specified region of text matches the pattern, false otherwise.
	 */
	public boolean matchesRegion( String text, int start, int end ) {
		if( null == text )
			throw new IllegalArgumentException();

		// check for invalid region
		if( start > end )
			return false;

		// In literal mode the region length must equal the pattern length exactly.
		if( literal )
			return (end - start == patternLength) && pattern.regionMatches( ignoreCase, 0, text, start, patternLength );

		int nparts = parts.length;

		// pattern matches all strings if it only has wildcards
		if( nparts == 0 && (startsWithWildcard || endsWithWildcard) )
			return true;

		// zero length text can only be matched with empty pattern
		if( start == end )
			return (patternLength == 0);

		// pattern cannot match zero length text if pattern has chars
		if( patternLength == 0 )
			return (start == end);

		// normalize range
		int length = text.length();
		if( start < 0 ) start = 0;
		if( end > length ) end = length;

		// short-cut if end position is less than the minimum fixed length of the parts in pattern
		if( end - fixedLength < 0 )
			return false;

		// parts[0] exists here: zero parts without any '*' means an empty pattern, which returned
		// above.
		int part_no = 0;
		String part = parts[part_no];
		int part_length = part.length();

		// check first part
		if( !startsWithWildcard ) {
			// check whether text starts with first part
			if( !regionMatchesWildcard( text, start, part, 0, part_length ) )
				return false;

			start += part_length;
			part_no++;
		}
		if( parts.length == 1 && !startsWithWildcard && !endsWithWildcard )
			return (start == end);	// pattern has no '*', so text must end after the first part

		// init index with position after first part and before second part
		int index = start;

		// check for remaining parts
		for( ; part_no < nparts; part_no++ ) {
			// Parts without '?' use the plain, faster search.
			part = parts[part_no];

			// find next position of part in text
			if( part.indexOf( ANY_CHAR ) < 0 )
				index = indexOfPart( text, index, end, part );
			else
				index = indexOfWildcardPart( text, index, end, part );
			if( index < 0 )
				return false;

			// move index pointer to the end of the last found part
			index += part.length();
		}
		// The search finds the earliest occurrence, which may not end at end. The last part is
		// then checked anchored to the end instead. Example: "a*b" on "abxb" finds "b" at 1, then
		// checks that "b" ends the text.
		if( !endsWithWildcard && index != end ) {
			// text must end with last part
			part_length = part.length();
			return regionMatchesWildcard( text, end - part_length, part, 0, part_length );
		}

		// all parts were found
		return (part_no == nparts);
	}

	private void initLiteral() {
		parts = new String[1];
		parts[0] = pattern;	// one part --> the whole pattern
		fixedLength = patternLength;
	}

	/** split pattern into parts */
	private void parsePattern()
	{
		// check which parts must match
		if( pattern.startsWith( "*" ) )
			startsWithWildcard = true;
		// A trailing '*' preceded by a backslash is literal.
		if( pattern.endsWith( "*" ) && patternLength > 1 && pattern.charAt( patternLength-2 ) != '\\' )
			endsWithWildcard = true;

		ArrayList<String> parts = new ArrayList<>();
		int i = 0;
		StringBuilder part = new StringBuilder();

		while( i < patternLength ) {
			char ch = pattern.charAt( i++ );
			switch( ch ) {
				// Only "\*", "\?" and "\\" drop the backslash; any other "\x" keeps both
				// characters, and a trailing lone backslash is kept as is. Example: "a\*b" gives
				// the single part "a*b".
				case '\\': {
					// there are only 3 chars that must be quoted: * ? \
					if( i >= patternLength ) {
						part.append( ch );
						break;
					}
					char next = pattern.charAt( i++ );
					if( next != '*' && next != '?' && next != '\\' )
						part.append( ch );
					part.append( next );
					break;
				}

				case '*':
					// zero or more any character
					if( part.length() > 0 ) {
						parts.add( part.toString() );
						// Each '?' counts as one fixed character, since it is stored as one
						// ANY_CHAR.
						fixedLength += part.length();
						part.setLength( 0 );
					}
					break;

				case '?':
					// one any character
					part.append( ANY_CHAR );
					break;

				default:
					part.append( ch );
					break;
			}
		}

		// remember last part
		if( part.length() > 0 ) {
			parts.add( part.toString() );
			fixedLength += part.length();
		}

		this.parts = parts.toArray( new String[parts.size()] );
	}

	/** return index in text of first occurence of pattern in specified region */
	protected int indexOfPattern( String text, int start, int end ) {
		int end2 = end - patternLength;

		// faster code if no ignore case needed
		if( !ignoreCase ) {
			int index = text.indexOf( pattern, start );
			// index > end2 means the match runs past end.
			return (index == -1 || index > end2) ? -1 : index;
		}

		for( int i = start; i <= end2; i++ ) {
			if( text.regionMatches( true, i, pattern, 0, patternLength ) )
				return i;
		}
		return -1;
	}

	/** return index in text of first occurence of specified wildcard-part in specified region */
	protected int indexOfWildcardPart( String text, int start, int end, String part ) {
		int part_length = part.length();
		int end2 = end - part_length;

		// Brute force: every start position is tried, costing region length times part length.
		for( int i = start; i <= end2; i++ ) {
			if( regionMatchesWildcard( text, i, part, 0, part_length ) )
				return i;
		}
		return -1;
	}

	/** test whether text region matches a wildcard part */
	protected boolean regionMatchesWildcard( String text, int offset, String part, int part_offset, int len ) {
		while( len-- > 0 ) {
			char tch = text.charAt( offset++ );
			char pch = part.charAt( part_offset++ );

			// in literal mode every character must match
			if( (literal || pch != ANY_CHAR) && pch != tch )
				if( !ignoreCase || Character.toUpperCase( tch ) != Character.toUpperCase( pch ) && Character.toLowerCase( tch ) != Character.toLowerCase( pch ) )
					return false;
		}
		return true;
	}

	/** return index in text of first occurence of part and with part end positon less than or equal to end position */
	protected int indexOfPart( String text, int start, int end, String part ) {
		int part_length = part.length();
		int end2 = end - part_length;

		// faster code if no ignore case needed
		if( !ignoreCase ) {
			int index = text.indexOf( part, start );
			return (index == -1 || index > end2) ? -1 : index;
		}

		for( int i = start; i <= end2; i++ ) {
			if( text.regionMatches( true, i, part, 0, part_length ) )
				return i;
		}
		return -1;
	}

	@Override
	public int[] getRanges( String text ) {
		MatchRange r = findMatch( text, 0, text.length() );
		// Returns {start, length}, not {start, end}. For example, the range (1, 4) becomes {1, 3}.
		return (r != null) ? new int[] { r.start, r.end - r.start } : null;
	}
}
