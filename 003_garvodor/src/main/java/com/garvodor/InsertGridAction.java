package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Inserts columns (rows) with the given spec into a grid container at an index; the components
 * from there on move along.
 */
@SuppressWarnings("serial")
class InsertGridAction
	extends AbstractAction
{
	private final AbstractLayoutDesigner handler;
	private final boolean column;
	private final int index;
	private final int count;
	private final ComponentItem spec;

	InsertGridAction( AbstractLayoutDesigner handler, boolean column, int index, int count, ComponentItem spec, Object context ) {
		super( spec.isFlag() ? "Insert Gap" : column ? "Insert Column" : "Insert Row" );
		this.handler = handler;
		this.column = column;
		this.index = index;
		this.count = count;
		this.spec = spec;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		ComponentItem[] specs = new ComponentItem[count];
		for( int i = 0; i < count; i++ )
			specs[i] = new ComponentItem( spec, spec.getValue() );

		handler.beginUpdate();
		if( column )
			handler.insertColumnSpecs( index, specs );
		else
			handler.insertRowSpecs( index, specs );
		handler.shiftComponents( column, index, count );
		handler.endUpdate();
	}
}
