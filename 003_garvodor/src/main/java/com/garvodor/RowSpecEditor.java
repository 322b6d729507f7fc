package com.garvodor;

/**
 * The row header of a grid handler: one header cell of the given class per row (the cells'
 * factory may be null). Made by the handler when it is first asked for it.
 */
class RowSpecEditor
{
	final AbstractLayoutDesigner handler;
	final Class<? extends HeaderRenderer2> cellClass;
	final Object cellFactory;

	RowSpecEditor( AbstractLayoutDesigner handler, Class<? extends HeaderRenderer2> cellClass, Object cellFactory ) {
		this.handler = handler;
		this.cellClass = cellClass;
		this.cellFactory = cellFactory;
	}
}
