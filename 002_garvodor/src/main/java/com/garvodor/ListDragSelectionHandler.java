package com.garvodor;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

/**
 * Extends the list selection from the anchor to the cell under the mouse while dragging.
 */
class ListDragSelectionHandler
	extends MouseMotionAdapter
{
	final MandatoryList list;

	ListDragSelectionHandler( MandatoryList list ) {
		this.list = list;
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		// Ignore the event if it was already consumed, if the shift- or
		// control-key is pressed, if it is not a left-mouse-button drag
		// or if the list is disabled.
		if( e.isConsumed() || e.isShiftDown() || e.isControlDown() ||
			!SwingUtilities.isLeftMouseButton( e ) ||
			!list.isEnabled() )
			return;

		// Consumed so that later drag listeners skip this event.
		e.consume();

		int row = list.locationToIndex( e.getPoint() );
		if( row == -1 )
			return; // no row under mouse

		// scroll cell into view and select from anchor to cell

		Rectangle cellBounds = list.getCellBounds( row, row );
		// No bounds means nothing is scrolled or selected.
		if( cellBounds != null ) {
			list.scrollRectToVisible( cellBounds );

			int anchorRow = list.getAnchorSelectionIndex();
			// With no anchor (-1), only the row under the mouse is selected.
			list.setSelectionInterval( (anchorRow >= 0) ? anchorRow : row , row );
		}
	}
}
