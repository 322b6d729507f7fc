package com.garvodor;

/**
 * A layout handler whose container lays out its children in a grid: the container and its grid as
 * last laid out.
 */
interface GridLayoutContainer
{
	Object getContainerAsObject();
	CellGrid getLayoutInfo();
}
