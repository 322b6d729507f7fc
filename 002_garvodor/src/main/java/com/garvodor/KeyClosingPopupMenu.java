/*
 * Popup menu for an ExtendedComboBox. It handles its own key bindings first. An Enter or Escape
 * press that nothing else consumed then closes the owner's popup.
 */
package com.garvodor;

import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

class KeyClosingPopupMenu
	extends JPopupMenu
{
	final ExtendedComboBox owner;

	KeyClosingPopupMenu( ExtendedComboBox owner ) {
		this.owner = owner;
	}

	@Override
	public boolean isVisible() {
		// popup is always reported as "visible"
		return true;
	}

	@Override
	protected boolean processKeyBinding( KeyStroke ks, KeyEvent e, int condition, boolean pressed ) {
		// Regular bindings win, so Enter and Escape close the popup only when no binding on this
		// menu handled them.
		if( super.processKeyBinding( ks, e, condition, pressed ) )
			return true;

		if( pressed ) {
			int keyCode = e.getKeyCode();
			if( keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_ESCAPE ) {
				owner.setPopupVisible( false );
				return true;
			}
		}

		return false;
	}
}
