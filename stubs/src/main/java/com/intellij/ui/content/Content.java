package com.intellij.ui.content;

import javax.swing.JComponent;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a content of a tool window.
 */
public class Content
{
	private final JComponent component;
	private final String displayName;

	Content( JComponent component, String displayName ) {
		this.component = component;
		this.displayName = displayName;
	}

	public JComponent getComponent() {
		return component;
	}

}
