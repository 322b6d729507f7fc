/*
 * Event carrying a tab index and x/y coordinates, with the JTabbedPane as source; getTabbedPane
 * casts getSource back to that pane.
 */
package com.garvodor;

import java.util.EventObject;

import javax.swing.JTabbedPane;

public class TabPaneEvent
	extends EventObject
{
	public TabPaneEvent( JTabbedPane source, int tabIndex, int x, int y ) {
		super( source );
		this.tabIndex = tabIndex;
		this.x = x;
		this.y = y;
	}

	public JTabbedPane getTabbedPane() {
		return (JTabbedPane) getSource();
	}

	public int getIndex() {
		return tabIndex;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	private final int tabIndex;
	private final int x;
	private final int y;
}
