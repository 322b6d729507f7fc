package com.garvodor;

import java.awt.event.ActionEvent;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.DimConstraint;

class GapPropertiesAction
	extends ListEditAction
{
	public GapPropertiesAction( DesignerViewContext context, boolean allowLightweightEdit ) {
		super( context, allowLightweightEdit );

		init( "Properties...", null, null, null, null );
		// Enabled only if items are already selected when the action is created.
		setEnabled( getSelectedIndices().length > 0 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int[] indices = getSelectedIndices();
		if( indices.length == 0 )
			return;

		// get initial gap
		GapSizeAccess cca = (GapSizeAccess) gapAccess;
		// The dialog is prefilled from the first selected gap only. Its result is applied to every
		// selected item.
		BoundSize gap = cca.getGap( container, indices[0] );

		// load gap into editor
		GapEditorModel model = new GapEditorModel();
		model.load( gap, container );

		// show dialog
		if( !Dialogs.confirm( null, "Gap Properties", model ) )
			return;

		// get new gap from editor
		BoundSize newGap = model.getGap( container );

		// update items
		for( int i : indices ) {
			TaggedValue item = getItem( i );

			// update constraint
			DimConstraint dimConstraint = (DimConstraint) item.getValue();
			// The constraint is copied so that the one held by the existing item is left
			// unmodified.
			dimConstraint = ConstraintUtils.copyDimConstraint( dimConstraint );
			dimConstraint.setGapAfter( newGap );

			// write back to array
			setItem( i, new TaggedValue( item, dimConstraint ) );
		}
	}
}
