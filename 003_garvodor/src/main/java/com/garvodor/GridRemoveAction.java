package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Deletes the columns (rows) selected in the header, with the gap columns (rows) that go with
 * them (as Insert Column inserts a column with its gap); the components after them move back.
 */
@SuppressWarnings("serial")
class GridRemoveAction
	extends AbstractAction
{
	private final AbstractLayoutDesigner handler;
	private final boolean column;

	GridRemoveAction( AbstractLayoutDesigner handler, boolean column ) {
		super( column ? "Delete Column" : "Delete Row" );
		this.handler = handler;
		this.column = column;
		setEnabled( handler.getSelectedLines( column ).length > 0 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int[] lines = (column ? handler.getHorizontalGaps() : handler.getVerticalGaps()).expandGaps( handler.getSelectedLines( column ) );

		handler.beginUpdate();
		for( int i = lines.length - 1; i >= 0; i-- ) {
			handler.shiftComponents( column, lines[i] + 1, -1 );
			if( column )
				handler.removeColumns( lines[i], 1 );
			else
				handler.removeRows( lines[i], 1 );
		}
		handler.endUpdate();
	}
}
