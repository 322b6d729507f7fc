package com.garvodor;

/**
 * The header cell of a GridBagLayout row: shows the row's index (003 GridBagRowHeader, its fuller twin with
 * the spec's alignment and grow icons, waits on the header cells' spec access).
 */
@SuppressWarnings("serial")
class GridBagRowSpecPanel
	extends HeaderRenderer2
{
}
