/*
 * Mouse and selection listener for the error log table. A left double-click on a row jumps to that
 * error. A popup trigger selects the row under the pointer and shows the open, copy and clear
 * actions. Selection changes refresh the action states and the dialog's selection.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * listens to mouse and selection events of error list
 *
 */
class ErrorLogListener
	extends MouseAdapter
	implements ListSelectionListener
{
	final ErrorLog errorDialog;

	ErrorLogListener(ErrorLog errorDialog) {
		this.errorDialog = errorDialog;
	}

	// MouseListener
	@Override
	public void mouseClicked(MouseEvent e) {
		// Non-left buttons are ignored here; right clicks go through handlePopup instead.
		if( !SwingUtilities.isLeftMouseButton( e ) )
			return;

		if( e.getClickCount() == 2 ) {
			int row = errorDialog.errorTable.rowAtPoint( e.getPoint() );
			// rowAtPoint returns -1 below the last row, so clicks on empty space do nothing.
			if( row >= 0 )
				errorDialog.gotoError( row );
		}
	}

	// MouseListener
	@Override
	public void mousePressed(MouseEvent e) {
		handlePopup( e );
	}

	// MouseListener
	@Override
	public void mouseReleased(MouseEvent e) {
		handlePopup( e );
	}

	// show popup menu
	private void handlePopup(MouseEvent e) {
		if( e.isPopupTrigger() ) {
			// Only a table source is hit-tested for a row. The popup is shown in either case, at
			// the event position on the source component.
			if( e.getSource() instanceof JTable ) {
				int row = errorDialog.errorTable.rowAtPoint( e.getPoint() );
				if( row >= 0 )
					errorDialog.errorTable.setRowSelectionInterval( row, row );
			}

			ActionGroup actionGroup = new ActionGroup();
			actionGroup.addActions( new Action[] {
				errorDialog.openAction,
				errorDialog.copyAction } );
			actionGroup.addSingleActionGroup( errorDialog.clearAction );
			new ContextPopupMenu( actionGroup ).show( (Component) e.getSource(), e.getX(), e.getY() );
		}
	}

	// ListSelectionListener
	@Override
	public void valueChanged( ListSelectionEvent e ) {
		// Waits until a drag selection settles, so the update runs once per final selection.
		if( e.getValueIsAdjusting() )
			return;

		errorDialog.updateActionStates();
		errorDialog.updateSelection();
	}
}
