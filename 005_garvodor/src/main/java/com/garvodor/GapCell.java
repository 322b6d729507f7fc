/*
 * A grid cell for a column or row gap. Its text is the gap at the handle's index, falling back to
 * the view's default gap and then to "related" when formatting yields null. Its drag handler and
 * click action are built by the designer view for the cell's target.
 */
package com.garvodor;

import java.awt.event.MouseEvent;

import javax.swing.Action;

import net.miginfocom.layout.BoundSize;

class GapCell
	extends DesignerCell
	implements CellActions
{
	GapCell( boolean column ) {
		super( column );
	}

	@Override
	public String getGapText() {
		GridHandle gridHandle = getHandle();
		// The axis is taken from the handle's type, not from the flag passed to the constructor.
		boolean horizontal = gridHandle instanceof ColumnHandle;
		DesignerView designerView = (DesignerView)getView();

		BoundSize bs = designerView.getGap( horizontal, gridHandle.getIndex() );
		if( bs == null )
			bs = designerView.getDefaultGap( horizontal );

		String str = UnitValueConverter.formatSize( bs );
		return str != null ? str : "related";
	}

	@Override
	public ActionGroup createDragHandler( MouseEvent e ) {
		DesignerView designerView = (DesignerView)getView();
		return designerView.createActionGroup( null, target, null );
	}

	@Override
	public Action createAction( MouseEvent e ) {
		DesignerView designerView = (DesignerView)getView();
		return designerView.createAction( e, target );
	}
}
