/*
 * Base class for layout feedback. On attach it looks up the designer's handle for each item key
 * and for the target key, and stores the root offset and layout info for subclasses to use; detach
 * clears them again.
 */
package com.garvodor;

import java.awt.Point;

public abstract class AbstractLayoutHandler extends LayoutFeedback
{
	final DesignerView designer;
	protected Handle[] columnHandles;
	protected Handle rowHandle;
	protected Point offset;
	protected LayoutInfo layoutInfo;

	protected AbstractLayoutHandler( DesignerView designer ) {
		this.designer = designer;
	}

	@Override
	public void attach( EditEvent p_event ) {
		super.attach( p_event );
		// Filled after super.attach with one handle per entry of items, matched by index to
		// itemKeys.
		this.columnHandles = new Handle[ items.length ];
		for( int columnIndex = 0; columnIndex < items.length; columnIndex++ ) {
			columnHandles[ columnIndex ] = designer.getHandle( itemKeys[ columnIndex ] );
		}
		rowHandle = designer.getHandle( targetKey );
		offset = designer.getRoot().getOffset( designer );
		layoutInfo = designer.getLayoutInfo();
	}

	@Override
	public void detach( EditEvent p_event ) {
		super.detach( p_event );
		columnHandles = null;
		rowHandle = null;
		offset = null;
		layoutInfo = null;
	}
}
