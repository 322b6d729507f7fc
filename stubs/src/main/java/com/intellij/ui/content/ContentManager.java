package com.intellij.ui.content;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the contents of a tool window; the selected one is shown in its panel.
 */
public class ContentManager
{
	private final JPanel panel;
	private final ContentFactory factory = new ContentFactory();
	private final List<Content> contents = new ArrayList<>();
	private Content selected;

	public ContentManager( JPanel panel ) {
		this.panel = panel;
	}

	public ContentFactory getFactory() {
		return factory;
	}

	public void addContent( Content content ) {
		contents.add( content );
		if( selected == null )
			setSelectedContent( content );
	}

	public void setSelectedContent( Content content ) {
		selected = content;
		panel.removeAll();
		panel.add( content.getComponent(), BorderLayout.CENTER );
		panel.revalidate();
	}

	public void setSelectedContent( Content content, boolean requestFocus ) {
		setSelectedContent( content );
		if( requestFocus )
			content.getComponent().requestFocusInWindow();
	}
}
