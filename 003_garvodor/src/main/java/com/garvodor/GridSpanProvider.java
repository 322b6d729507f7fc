package com.garvodor;

/**
 * Value provider of the grid span (number of columns or rows) constraints property of a grid handler's components.
 */
class GridSpanProvider
{
	final AbstractLayoutDesigner handler;
	final boolean column;

	GridSpanProvider( AbstractLayoutDesigner handler, boolean column ) {
		this.handler = handler;
		this.column = column;
	}
}
