package com.garvodor;

import javax.swing.Icon;

/**
 * Takes the title and the icon of a designer view (the tab or tool window that shows it).
 */
public class IconRegistry
{
	private String title;
	private Icon icon;

	public void add( String title ) {
		this.title = title;
	}

	public void add( Icon icon ) {
		this.icon = icon;
	}
}
