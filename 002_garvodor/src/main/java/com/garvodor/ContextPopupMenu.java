package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Context menu that clears actions when disappears
 */
public class ContextPopupMenu extends JPopupMenu implements PopupMenuListener {

	/** Creates popup menu for the specified menu group. */
	public ContextPopupMenu(ActionGroup groupActions) {
		ActionMenu.addGroupItems(this, groupActions);
		addPopupMenuListener(this);
	}

	@Override
	public void show(Component invoker, int x, int y) {
		// on macOS, show the menu one pixel lower
		if( PlatformInfo.IS_MAC_OS_X )
			y++;

		super.show(invoker, x, y);
	}

	//---- interface PopupMenuListener ----------------------------------------

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}

	/**
	 * Clearing is deferred with invokeLater, so an item's action, which Swing can fire after the
	 * popup is hidden, is still attached when it runs.
	 */
	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// clear actions later
		EventQueue.invokeLater(() -> clearActions(getComponents()));
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {}

	// removes listeners (via clearing the actions)
	private static void clearActions(Component[] comps) {
		// Recurses into submenus so that nested items lose their actions too; setAction(null)
		// detaches each button from its action's listeners.
		for(Component comp : comps) {
			if(comp instanceof AbstractButton)
				((AbstractButton)comp).setAction(null);
			if(comp instanceof JMenu)
				clearActions(((JMenu)comp).getMenuComponents());
		}
	}
}
