package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The property editors' message table: an id selects a group row and an offset in it.
 */
class MessagesTest
{
	@Test
	void idsSelectGroupAndOffset() {
		assertEquals( "Unknown color name \"fuchsia\".", Messages.format( Messages.COLOR_UNKNOWN_NAME, "fuchsia" ) );
		assertEquals( "Tile icon", Messages.lookup( Messages.BORDER_TILE_ICON ) );
		assertNotNull( Messages.lookup( Messages.BORDER_CUSTOM_CLASS ) );
	}
}
