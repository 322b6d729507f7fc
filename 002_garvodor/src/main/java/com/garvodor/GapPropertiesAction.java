/*
 * Edits the gap after the selected rows or columns of one grid axis through a dialog. It is
 * disabled when nothing on the axis is selected.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.DimConstraint;

/**
 * Edit gap size of row/column axis.
 */
class GapPropertiesAction
	extends GridAxisModel
{
	public GapPropertiesAction( ActionContext2 owner, boolean columnAxis ) {
		super( owner, columnAxis );
		configure( "Properties...", null, null, null, null );
		setEnabled( getAxisOrder().length > 0 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int[] indices = getAxisOrder();
		if( indices.length == 0 )
			return;

		// The dialog is seeded only from the first selected index's gap, and a cancelled dialog
		// changes nothing.
		BoundSize oldGapSize = ((ContainerBase) owner).getGapSize( columnAxis, indices[0] );

		GapPanel gapPanel = new GapPanel();
		gapPanel.setGapSize( oldGapSize, columnAxis );

		if( !Dialogs.showDialog( null, "Gap Properties", gapPanel ) )
			return;

		BoundSize newGapSize = gapPanel.getGapSize( columnAxis );

		for( int index : indices ) {
			// apply new gap size
			TaggedValue item = getAxisItem( index );
			// Each selected index has its constraint passed through copyDimConstraint, gets the
			// new gap after it, and is stored back as a new TaggedValue.
			DimConstraint c = ConstraintUtils.copyDimConstraint( (DimConstraint) item.getValue() );
			c.setGapAfter( newGapSize );
			setAxisItem( index, new TaggedValue( item, c ) );
		}
	}
}
