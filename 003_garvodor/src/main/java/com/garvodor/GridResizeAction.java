package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Resets the size of a column (row) of a grid container to the size of its components.
 */
@SuppressWarnings("serial")
class GridResizeAction
	extends AbstractAction
{
	private final AbstractLayoutDesigner handler;
	private final boolean column;
	private final int line;

	GridResizeAction( AbstractLayoutDesigner handler, boolean column, int line, Object context ) {
		super( "Reset Size" );
		this.handler = handler;
		this.column = column;
		this.line = line;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		handler.beginUpdate();
		if( column )
			handler.resetColumnSize( line, 0 );
		else
			handler.resetRowSize( line, 0 );
		handler.endUpdate();
	}
}
