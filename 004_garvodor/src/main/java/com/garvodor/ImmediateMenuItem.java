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
 * A menu item that is handled immediately on mouse release.
 */
@SuppressWarnings("serial")
public class ImmediateMenuItem
	extends BaseMenuItem
	implements MenuElement
{
	/**
	 * Shared with processMouseEvent, which sets its click-suppression flag.
	 */
	private MenuButtonMouseHandler mouseHandler;

	public ImmediateMenuItem() {
		init();
	}

	public ImmediateMenuItem(Action a) {
		super(a);
		init();
	}

	public ImmediateMenuItem(String text) {
		super(text);
		init();
	}

	public ImmediateMenuItem(Icon icon) {
		super(icon);
		init();
	}

	public ImmediateMenuItem(String text, Icon icon) {
		super(text, icon);
		init();
	}

	/**
	 * Every constructor must call this, so the handler exists before processMouseEvent runs.
	 */
	private void init() {
		mouseHandler = new MenuButtonMouseHandler( this );
		addMouseListener( mouseHandler );
	}

	@Override
	public boolean isFocusable() {
		return true;
	}

	/**
	 * Closes the open menu before any listener runs.
	 */
	@Override
	protected void fireActionPerformed(ActionEvent event) {
		// clear the selection path before firing
		MenuSelectionManager.defaultManager().clearSelectedPath();
		super.fireActionPerformed(event);
	}

	//---- interface MenuElement ----------------------------------------------

	@Override
	public void menuSelectionChanged(boolean isIncluded) {
		// ignore
	}

	@Override
	public Component getComponent() {
		return this;
	}

	/**
	 * A leaf element with no submenu.
	 */
	@Override
	public MenuElement[] getSubElements() {
		return new MenuElement[0];
	}

	@Override
	public void processMouseEvent( MouseEvent e, MenuElement[] path, MenuSelectionManager manager ) {
		// Only a release triggers the action. Presses, drags and other mouse events are ignored
		// here.
		if( e.getID() == MouseEvent.MOUSE_RELEASED ) {
			// if menu item was clicked by mouse, then handle click immediate
			// (must set flag for MenuButtonMouseHandler that MOUSE_CLICKED will be suppressed)
			mouseHandler.suppressClick = true;

			// Fires at once, with no pressed-state delay.
			doClick( 0 );
		}
	}

	@Override
	public void processKeyEvent( KeyEvent e, MenuElement[] path, MenuSelectionManager manager ) {
		// ignore
	}
}
