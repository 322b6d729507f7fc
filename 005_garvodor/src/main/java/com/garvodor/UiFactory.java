package com.garvodor;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * Creates the UI parts that the host styles itself (popup menus, scroll panes, browser).
 * The platform returns it from {@link AbstractPlatform#getUiFactory()}.
 */
public interface UiFactory
{
	JPopupMenu createPopupMenu( ActionGroup actionGroup );
	JScrollPane wrapInScrollPane( Component comp );
	void setUseOptionPaneIcons( boolean use );
	void openBrowser( String uri );
}
