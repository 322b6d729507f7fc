package com.garvodor;

import java.awt.Component;
import java.io.IOException;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * Services a form view gets from its host: popup menus, scroll panes, the read-only state and
 * opening URLs.
 */
public interface FormViewSupport
{
	JPopupMenu createPopupMenu( ActionGroup actionGroup );
	JScrollPane createScrollPane( Component view );
	void setReadOnly( boolean readOnly );
	void openURL( String url ) throws IOException;
}
