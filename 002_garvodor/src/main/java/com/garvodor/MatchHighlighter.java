package com.garvodor;

import java.awt.Color;

/**
 * Marks the characters of a text that match a filter.
 */
class MatchHighlighter
{
	private static final Colors MATCH = new Colors( 2, 0, new Color( 0xffff80 ), Color.black, null, true );
	private static final Colors MATCH_SELECTED = new Colors( 2 | 8, 0, null, null, null );

	/**
	 * Adds a styled part for each run of matching characters.
	 *
	 * @param matchIndices the indices of the matching characters, ascending
	 * @param selected the text is painted selected: bold and underlined instead of a background
	 */
	static void highlight( FormNode node, int[] matchIndices, boolean selected ) {
		if( matchIndices == null || matchIndices.length == 0 )
			return;

		Colors style = selected ? MATCH_SELECTED : MATCH;
		int start = matchIndices[0];
		int end = start + 1;
		for( int i = 1; i < matchIndices.length; i++ ) {
			int index = matchIndices[i];
			if( index == end ) {
				end++;
				continue;
			}
			node.addHighlightRange( new HighlightRange( start, end - start, style ) );
			start = index;
			end = index + 1;
		}
		node.addHighlightRange( new HighlightRange( start, end - start, style ) );
	}
}
