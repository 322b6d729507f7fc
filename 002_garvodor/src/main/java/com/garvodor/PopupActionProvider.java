/*
 * Supplies a popup action group, or a single action, for a mouse event.
 */
package com.garvodor;

import java.awt.event.MouseEvent;

import javax.swing.Action;

public interface PopupActionProvider
{
	ActionGroup getPopupMenu( MouseEvent e );

	Action getPopupAction( MouseEvent e );
}
