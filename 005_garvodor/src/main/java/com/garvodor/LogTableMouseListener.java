/*
 * Handles mouse input and row selection for the log dialog's table. A left double-click opens
 * details for the row under the pointer. A popup trigger selects that row and shows a menu with
 * the show and copy detail actions plus the dialog's popup group. Each settled selection change
 * refreshes the dialog's actions and details.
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
 * Mouse and selection listener for log table of log dialog.
 * 
 * @exclude
 */
class LogTableMouseListener
	extends MouseAdapter
	implements ListSelectionListener
{
	final LogDialog dialog;

	 LogTableMouseListener( LogDialog dialog ) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( !SwingUtilities.isLeftMouseButton( e ) )
			return;

		if( e.getClickCount() == 2 ) {
			int selRow = dialog.table.rowAtPoint( e.getPoint() );
			if( selRow >= 0 )
				dialog.showDetails( selRow );
		}
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		handlePopup( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		handlePopup( e );
	}

	private void handlePopup( MouseEvent e ) {
		// Checked on both press and release because platforms differ in which event carries the
		// popup trigger.
		if( !e.isPopupTrigger() )
			return;

		if( e.getSource() instanceof JTable ) {
			// select table row
			int selRow = dialog.table.rowAtPoint( e.getPoint() );
			if( selRow >= 0 )
				dialog.table.setRowSelectionInterval( selRow, selRow );
		}

		ActionGroup popupActions = new ActionGroup();
		popupActions.addActions( new Action[] { dialog.showDetailsAction, dialog.copyDetailsAction } );
		popupActions.addGroup( dialog.popupGroup );

		ApplicationAccess.getInstance().getUiFactory()
			.createPopupMenu( popupActions )
			.show( (Component)e.getSource(), e.getX(), e.getY() );
	}

	// ListSelectionListener
	@Override
	public void valueChanged( ListSelectionEvent e ) {
		// Skipping intermediate events runs the updates once per finished selection gesture.
		if( e.getValueIsAdjusting() )
			return;

		dialog.updateActions();
		dialog.updateDetails();
	}
}
