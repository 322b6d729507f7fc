package com.garvodor;

/**
 * The column header of a grid handler: one header cell of the given class per column (the cells'
 * factory may be null), shown above the grid container on the canvas while the container or one
 * of its components is selected (see AbstractLayoutDesigner.showHeaders). Made by the handler
 * when it is first asked for it.
 */
class ColumnSpecEditor
	extends CellLayerFactory
{
	final AbstractLayoutDesigner handler;
	final Class<? extends HeaderRenderer2> cellClass;
	final Object cellFactory;

	ColumnSpecEditor( AbstractLayoutDesigner handler, Class<? extends HeaderRenderer2> cellClass, Object cellFactory ) {
		super( handler, cellClass, null, false );
		this.handler = handler;
		this.cellClass = cellClass;
		this.cellFactory = cellFactory;
	}
}
