package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The filter masks of the properties view: a name passes when any mask matches, and the
 * highlighted ranges of all masks are given together, in mask order.
 */
class PropertyFilterTest
{
	@Test
	void anyMaskMatches() {
		CompositeMatcher filter = new CompositeMatcher( new String[] { "*text*", "font" }, true, false );
		assertTrue( filter.matches( "toolTipText" ) );
		assertTrue( filter.matches( "Font" ) );
		assertFalse( filter.matches( "foreground" ) );

		assertFalse( new CompositeMatcher( new String[0], true, false ).matches( "text" ) );
	}

	@Test
	void rangesOfAllMasks() {
		CompositeMatcher filter = new CompositeMatcher( new String[] { "*Text*", "*tool*" }, true, false );
		int[] ranges = filter.getRanges( "toolTipText" );
		int[] first = new WildcardMatcher( "*Text*", true, false ).getRanges( "toolTipText" );
		int[] second = new WildcardMatcher( "*tool*", true, false ).getRanges( "toolTipText" );
		assertNotNull( first );
		assertNotNull( second );
		assertEquals( first.length + second.length, ranges.length );
		assertEquals( first[0], ranges[0] );
		assertEquals( second[0], ranges[first.length] );

		assertNull( filter.getRanges( "enabled" ) );
	}
}
