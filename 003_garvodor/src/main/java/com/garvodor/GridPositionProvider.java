package com.garvodor;

/**
 * Value provider of the grid position (column or row index) constraints property of a grid handler's components.
 */
class GridPositionProvider
{
	final AbstractLayoutDesigner handler;
	final boolean column;

	GridPositionProvider( AbstractLayoutDesigner handler, boolean column ) {
		this.handler = handler;
		this.column = column;
	}
}
