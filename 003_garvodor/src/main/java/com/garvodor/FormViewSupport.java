package com.garvodor;

import java.awt.Component;
import java.io.IOException;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * Services a form view gets from its host: popup menus, scroll panes, activation state and saving
 * to a file.
 */
public interface FormViewSupport
{
	JPopupMenu createPopupMenu( ActionGroup actionGroup );
	JScrollPane createScrollPane( Component view );
	void setActive( boolean active );
	void saveTo( String fileName ) throws IOException;
	void openURL( String url ) throws IOException;
}
