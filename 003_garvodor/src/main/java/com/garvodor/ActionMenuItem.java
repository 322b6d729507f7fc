/*
 * A menu item for MenuSectionPanel that is its own MenuElement, so Swing's menu selection can pass
 * through it. A mouse release can reach it two ways: the MenuSelectionManager forwards it to
 * processMouseEvent, and the item's MenuItemMouseHandler also receives it. The shared clickPending
 * flag lets the handler skip its own click when processMouseEvent has already clicked. Firing the
 * action first clears the menu selection path.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * Menu item to use in MenuSectionPanel.
 */
public class ActionMenuItem
	extends BaseMenuItem
	implements MenuElement
{
	private MenuItemMouseHandler mouseHandler;

	public ActionMenuItem() {
		initMouseHandler();
	}

	public ActionMenuItem(Action a) {
		super(a);
		initMouseHandler();
	}

	public ActionMenuItem(String text) {
		super(text);
		initMouseHandler();
	}

	public ActionMenuItem(Icon icon) {
		super(icon);
		initMouseHandler();
	}

	public ActionMenuItem(String text, Icon icon) {
		super(text, icon);
		initMouseHandler();
	}

	private void initMouseHandler() {
		mouseHandler = new MenuItemMouseHandler(this);
		// Every constructor ends here, so each item gets one handler, which is tied to this
		// button.
		addMouseListener(mouseHandler);
	}

	/*override*/ public boolean isFocusable() { return true; }

	/*override*/ protected void fireActionPerformed(ActionEvent e) {
		MenuSelectionManager dm = MenuSelectionManager.defaultManager();
		// The menu selection is cleared before listeners run, so the open menus close before the
		// action executes.
		dm.clearSelectedPath();

		super.fireActionPerformed(e);
	}

	//---- MenuElement interface ----------------------------------------------
	//
	// The next methods support the MenuElement interface:
	//  - getComponent
	//  - getSubElements
	//  - menuSelectionChanged
	//  - processMouseEvent
	//  - processKeyEvent
	//

	// clicks the item on mouse release and tells the mouse handler not to click again
	@Override
	public void processMouseEvent(MouseEvent e, MenuElement[] path, MenuSelectionManager manager)
	{
		if (e.getID() == MouseEvent.MOUSE_RELEASED) {
			// This is set before doClick so that MenuItemMouseHandler.mouseReleased skips its own
			// doClick for this release; that method then resets the flag.
			mouseHandler.clickPending = true;
			doClick(0);
		}
	}

	@Override
	public void processKeyEvent(KeyEvent e, MenuElement[] path, MenuSelectionManager manager)
	{
	}

	@Override
	public void menuSelectionChanged(boolean isIncluded) {
	}

	@Override
	public MenuElement[] getSubElements() {
		// The item has no submenu, so an empty array is returned.
		return new MenuElement[0];
	}

	@Override
	public Component getComponent() { return this; }
}
