package com.garvodor;

/**
 * The header cell of a GridBagLayout column: shows the column's index (003 GridBagColumnHeader, its fuller twin with
 * the spec's alignment and grow icons, waits on the header cells' spec access).
 */
@SuppressWarnings("serial")
class GridBagColumnSpecPanel
	extends HeaderRenderer2
{
}
