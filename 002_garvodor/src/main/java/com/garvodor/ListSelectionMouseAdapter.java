package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Implement multi-selection of SelectableList without holding 'Ctrl'
 * by toggling item-selection if the mouse is pressed near the left-edge in the item.
 */
class ListSelectionMouseAdapter
	extends MouseAdapter
{
	final SelectableList list;

	ListSelectionMouseAdapter( SelectableList list ) {
		this.list = list;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// only mouse pressed near left edge on item
		if( !SwingUtilities.isLeftMouseButton( e ) || !list.isEnabled() || e.getX() > UIScaler.scale( 20 ) )
			return;

		// toggle selection
		int index = list.locationToIndex( e.getPoint() );
		// locationToIndex returns -1 for an empty list, but the nearest item for clicks below the
		// last one, so those clicks toggle that item.
		if( index >= 0 ) {
			if( list.isChecked( index ) )
				list.selectionModel.removeSelectionInterval( index, index );
			else
				list.selectionModel.addSelectionInterval( index, index );

			list.repaint();
		}
	}
}
