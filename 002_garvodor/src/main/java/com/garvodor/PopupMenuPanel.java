package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Panel that renders a popup menu.
 *
 */
class PopupMenuPanel
	extends JPanel
	implements HasTarget
{
	private final JPopupMenu popupMenu;

	PopupMenuPanel( JPopupMenu popupMenu ) {
		super( new BorderLayout() );
		setOpaque( true );

		this.popupMenu = popupMenu;
		add( popupMenu );
	}

	JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	@Override
	public Object getTarget() {
		return popupMenu;
	}

	@Override
	public void paint( Graphics g ) {
		// paint only the popup menu, not the background of this panel
		popupMenu.paint( g );
	}

	@Override
	public Component[] getComponents() {
		// Walks the call stack to see whether IdeGlassPaneImpl is calling, via isContextMenu or
		// any one-character method name.
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		for( int i = 0; i < stackTrace.length; i++ ) {
			// i > 0 keeps the stackTrace[i - 1] read below in bounds.
			if( "com.intellij.openapi.wm.impl.IdeGlassPaneImpl".equals( stackTrace[i].getClassName() ) &&
				("isContextMenu".equals( stackTrace[i].getMethodName() ) || stackTrace[i].getMethodName().length() == 1) &&
				i > 0 )
			{
				if( "com.intellij.util.ui.UIUtil".equals( stackTrace[i - 1].getClassName() ) &&
					"findComponentOfType".equals( stackTrace[i - 1].getMethodName() ) )
				{
					// hide all children when IntelliJ's IdeGlassPaneImpl searches
					// this panel via UIUtil.findComponentOfType()
					return new Component[0];
				}
			}
		}
		// Every other caller sees the popup menu as the normal child.
		return super.getComponents();
	}
}
