package com.garvodor;

/**
 * The row header of a grid handler: one header cell of the given class per row (the cells'
 * factory may be null), shown left of the grid container on the canvas while the container or
 * one of its components is selected (see AbstractLayoutDesigner.showHeaders). Made by the handler
 * when it is first asked for it.
 */
class RowSpecEditor
	extends CellLayerFactory
{
	final AbstractLayoutDesigner handler;
	final Class<? extends HeaderRenderer2> cellClass;
	final Object cellFactory;

	RowSpecEditor( AbstractLayoutDesigner handler, Class<? extends HeaderRenderer2> cellClass, Object cellFactory ) {
		super( handler, cellClass, null, true );
		this.handler = handler;
		this.cellClass = cellClass;
		this.cellFactory = cellFactory;
	}
}
