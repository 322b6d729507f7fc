package com.garvodor;

/**
 * The kinds of preferred gaps between components (GroupLayout): related, unrelated,
 * indent and separate (the gap between groups of components).
 */
enum GapType
{
	RELATED,
	UNRELATED,
	INDENT,
	SEPARATE
}
