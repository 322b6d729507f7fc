/*
 * Handles mouse input on the component table: a left-button release on a property group row
 * toggles its expansion, and moving over or leaving the table updates the hover cursor. Drags do
 * nothing.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

class TableMouseHandler extends MouseAdapter implements MouseMotionListener {
	final ComponentTable table;

	TableMouseHandler(ComponentTable table) {
		this.table = table;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if( !SwingUtilities.isLeftMouseButton( e ) )
			return;

		Point p = e.getPoint();
		int column = table.columnAtPoint( p );
		int row = table.rowAtPoint( p );
		// columnAtPoint and rowAtPoint return -1 for points outside any cell.
		if( column < 0 || row < 0 )
			return;

		PropertyTableModel model = (PropertyTableModel) table.getModel();
		// A click in the value column, index 1, of an editable group row is left to the editor;
		// any other cell of a group row commits the edit and flips the row's expanded state.
		if( model.isGroupRow( row ) &&
			(column != 1 || !model.isCellEditable( row, column )) )
		{
			// commit edit if row is group and value cell is not editable
			table.commitEdit();

			// property group row -> toggle row
			model.setExpanded( row, !model.isExpanded( row ) );
		}
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		ComponentTable.updateHoverCursor( table, e.getPoint() );
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
		ComponentTable.updateHoverCursor( table, e.getPoint() );
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
	}
}
