package com.garvodor;

import java.awt.event.ActionEvent;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.DimConstraint;

class GapPropertiesAction
	extends AbstractSpecAction
{
	public GapPropertiesAction( ContainerHandler context, boolean allowLightweightEdit ) {
		super( context, allowLightweightEdit );

		configure( "Properties...", null, null, null, null );
		// Enabled only if items are already selected when the action is created.
		setEnabled( getIndices().length > 0 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int[] indices = getIndices();
		if( indices.length == 0 )
			return;

		// get initial gap
		// The dialog is prefilled from the first selected gap only. Its result is applied to every
		// selected item.
		BoundSize gap = ((DimConstraint) getItemAt( indices[0] ).getValue()).getGapAfter();

		// load gap into editor
		GapField model = new GapField();
		model.setGap( gap, true, primary );

		// show dialog
		if( !Dialogs.showDialog( null, "Gap Properties", model ) )
			return;

		// get new gap from editor
		BoundSize newGap = model.getGap( true, primary );

		// update items
		for( int i : indices ) {
			ComponentItem item = getItemAt( i );

			// update constraint
			DimConstraint dimConstraint = (DimConstraint) item.getValue();
			// The constraint is copied so that the one held by the existing item is left
			// unmodified.
			dimConstraint = ConstraintUtils.copyDimConstraint( dimConstraint );
			dimConstraint.setGapAfter( newGap );

			// write back to array
			setItemAt( i, new ComponentItem( item, dimConstraint ) );
		}
	}
}
