package com.garvodor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * A toggle button that takes part in Swing menu selection, so a check box or radio action of an
 * inline action group can sit inside popup menus (the toggle twin of {@link MenuItemElement}).
 */
public class MenuToggleElement
	extends ToolToggleButton
	implements MenuElement
{
	public MenuToggleElement( Action action ) {
		super( action );
	}

	@Override
	public boolean isFocusable() {
		return true;
	}

	@Override
	protected void fireActionPerformed( ActionEvent event ) {
		// the open menu path is cleared before listeners run, so the popup is closed first
		MenuSelectionManager.defaultManager().clearSelectedPath();
		super.fireActionPerformed( event );
	}

	@Override
	public void processMouseEvent( MouseEvent event, MenuElement[] path, MenuSelectionManager manager ) {
		if( event.getID() == MouseEvent.MOUSE_RELEASED )
			doClick( 0 );
	}

	@Override
	public void processKeyEvent( KeyEvent event, MenuElement[] path, MenuSelectionManager manager ) {
	}

	@Override
	public void menuSelectionChanged( boolean isIncluded ) {
	}

	@Override
	public MenuElement[] getSubElements() {
		return new MenuElement[0];
	}

	@Override
	public Component getComponent() {
		return this;
	}
}
