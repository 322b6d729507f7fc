package com.garvodor;

/**
 * A page of a preferences or properties dialog: its name (to select it), help id, title and
 * the class of the page's panel.
 */
public class PageInfo
{
	private final String name;
	private final String helpId;
	private final String title;
	private final Class<?> pageClass;

	public PageInfo( String name, String helpId, String title, Class<?> pageClass ) {
		this.name = name;
		this.helpId = helpId;
		this.title = title;
		this.pageClass = pageClass;
	}

	public String getName() {
		return name;
	}

	public String getHelpId() {
		return helpId;
	}

	public String getTitle() {
		return title;
	}

	public Class<?> getPageClass() {
		return pageClass;
	}
}
