package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The name filter of the bean chooser and the bundle table: '*' and '?' wildcards, case, literal
 * patterns and the found ranges that are highlighted.
 */
class WildcardMatcherTest
{
	@Test
	void wildcards() {
		WildcardMatcher matcher = new WildcardMatcher( "J*Pa?el", true, false );
		assertTrue( matcher.matches( "JPanel" ) );
		assertTrue( matcher.matches( "jscrollpanel" ) );
		assertFalse( matcher.matches( "JPanelX" ) );
		assertFalse( matcher.matches( "XJPanel" ) );

		assertFalse( new WildcardMatcher( "J*Panel", false, false ).matches( "jpanel" ) );
	}

	@Test
	void literalPattern() {
		WildcardMatcher matcher = new WildcardMatcher( "J*", false, true );
		assertTrue( matcher.matches( "J*" ) );
		assertFalse( matcher.matches( "JPanel" ) );
	}

	@Test
	void rangesAreStartAndLength() {
		assertArrayEquals( new int[] { 1, 3 }, new WildcardMatcher( "a*c", false, false ).getRanges( "xabcx" ) );
		assertNull( new WildcardMatcher( "a*d", false, false ).getRanges( "xabcx" ) );
	}
}
