/*
 * Mouse listener for a property table. A left-button release on a group row toggles its expansion.
 * Moving the mouse, or leaving the table, refreshes the table's rollover from the pointer
 * position.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

/**
 * Listens for mouse events for expanding compound properties.
 */
class RowToggleMouseHandler
	extends MouseAdapter
	implements MouseMotionListener
{
	final PropertyTable table;

	RowToggleMouseHandler( PropertyTable table ) {
		this.table = table;
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		if( !SwingUtilities.isLeftMouseButton( e ) )
			return;

		Point p = e.getPoint();
		int col = table.columnAtPoint( p );
		int row = table.rowAtPoint( p );
		if( col < 0 || row < 0 )
			return;

		PropertyTableModel model = (PropertyTableModel) table.getModel();
		// A click on an editable cell in column 1 is left to the editor, so only other cells of a
		// group row toggle it.
		if( !model.isGroupRow( row ) || (col == 1 && model.isCellEditable( row, col )) )
			return;

		// stop editing
		table.stopEditing();

		// toggle expansion
		model.setRowExpanded( row, !model.isRowExpanded( row ) );
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		// The point passed here lies outside the table.
		table.updateRollover( e.getPoint() );
	}

	@Override
	public void mouseDragged( MouseEvent e ) {}
	@Override
	public void mouseMoved( MouseEvent e ) {
		table.updateRollover( e.getPoint() );
	}
}
