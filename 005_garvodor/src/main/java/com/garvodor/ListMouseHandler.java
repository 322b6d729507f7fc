/*
 * Handles mouse input on the chooser's class list. A left double-click fires the class-chosen
 * event. A popup trigger on a history row selects that row and shows a menu holding the remove
 * action. Popup triggers are checked on both press and release, since platforms report them on
 * different events.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ListMouseHandler extends MouseAdapter {
	final BeanClassChooser chooser;

	ListMouseHandler(BeanClassChooser chooser) {
		super();
		this.chooser = chooser;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		// double-click with left mouse button chooses the class
		if( SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2 )
			chooser.fireClassChosen();
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		showPopupIfTriggered( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		showPopupIfTriggered( e );
	}

	private void showPopupIfTriggered( MouseEvent e ) {
		if( !e.isPopupTrigger() )
			return;

		// select clicked row
		ClassListModel model = (ClassListModel) chooser.classList.getModel();
		int row = chooser.classList.locationToIndex( e.getPoint() );
		// A row of -1 means no row was found, and rows outside the history group get no menu.
		if( row < 0 || !model.isExactRow( row ))
			return; // only history entries can be removed
		chooser.classList.setSelectedIndex( row );

		// create popup menu
		ActionGroup group = new ActionGroup();
		group.addAction( chooser.removeAction );

		AppContext.getInstance().getDialogFactory()
			.createPopupMenu( group ).show( chooser.classList, e.getX(), e.getY() );
	}
}
