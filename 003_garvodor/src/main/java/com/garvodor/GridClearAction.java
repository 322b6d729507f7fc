/*
 * Resets each column or row selected in the handler's header to the default spec. The edits run
 * between the handler's beginUpdate and endUpdate.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Gives the columns (rows) selected in the header the default spec again.
 */
@SuppressWarnings("serial")
class GridClearAction
	extends AbstractAction
{
	private final AbstractLayoutDesigner handler;
	private final boolean column;

	GridClearAction( AbstractLayoutDesigner handler, boolean column ) {
		super( "Clear" );
		this.handler = handler;
		this.column = column;
		// The enabled state is fixed when the action is built. The selection is read again when
		// the action runs.
		setEnabled( handler.getSelectedLines( column ).length > 0 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		handler.beginUpdate();
		for( int line : handler.getSelectedLines( column ) ) {
			if( column )
				handler.setColumnSpec( line, handler.getDefaultColumnSpec() );
			else
				handler.setRowSpec( line, handler.getDefaultRowSpec() );
		}
		handler.endUpdate();
	}
}
