/*
 * Handles mouse input on the chooser list: a left double-click fires the panel's action listeners.
 * A popup trigger on a row of the first group selects that row and shows a menu holding the
 * remove-history action.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ListMouseHandler
	extends MouseAdapter
{
	final BeanClassChooser owner;

	ListMouseHandler( BeanClassChooser owner ) {
		super();
		this.owner = owner;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		// double-click fires action listeners
		if( SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() == 2 )
			owner.fireActionListeners();
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		showPopupIfTrigger( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		showPopupIfTrigger( e );
	}

	/**
	 * Called on both press and release because the popup trigger arrives on different events on
	 * different platforms; the row is selected first so removeAction acts on it.
	 */
	private void showPopupIfTrigger( MouseEvent e ) {
		if( e.isPopupTrigger() ) {
			BeanChooserModel model = (BeanChooserModel) owner.classList.getModel();

			int index = owner.classList.locationToIndex( e.getPoint() );
			if( index >= 0 && model.isFirstGroup( index ) ) {
				owner.classList.setSelectedIndex( index );

				ActionGroup group = new ActionGroup();
				group.addAction( owner.removeAction );

				AppContext.getInstance().getDialogFactory().createPopupMenu( group )
					.show( owner.classList, e.getX(), e.getY() );
			}
		}
	}
}
