package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Inserts columns (rows) with the given spec into a grid container at an index; the components
 * from there on move along. With a gap spec (FormLayout), each new line gets a gap line beside it
 * where the grid's lines alternate with gaps (see GridAxis.getCellOrder).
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
	private final ComponentItem gapSpec;

	InsertGridAction( AbstractLayoutDesigner handler, boolean column, int index, int count, ComponentItem spec, Object context ) {
		super( spec.isFlag() ? "Insert Gap" : column ? "Insert Column" : "Insert Row" );
		this.handler = handler;
		this.column = column;
		this.index = index;
		this.count = count;
		this.spec = spec;
		this.gapSpec = (context instanceof ComponentItem) ? (ComponentItem) context : null;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		ComponentItem[] order = (gapSpec == null)
			? new ComponentItem[] { spec }
			: (column ? handler.getHorizontalGaps() : handler.getVerticalGaps()).getCellOrder( index, spec, gapSpec );
		ComponentItem[] specs = new ComponentItem[count * order.length];
		for( int i = 0; i < specs.length; i++ )
			specs[i] = new ComponentItem( order[i % order.length], order[i % order.length].getValue() );

		handler.beginUpdate();
		if( column )
			handler.insertColumnSpecs( index, specs );
		else
			handler.insertRowSpecs( index, specs );
		handler.shiftComponents( column, index, specs.length );
		handler.endUpdate();
	}
}
