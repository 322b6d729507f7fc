package com.intellij.ui.content;

import javax.swing.JComponent;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: creates tool window contents.
 */
public class ContentFactory
{
	public Content createContent( JComponent component, String displayName, boolean isLockable ) {
		return new Content( component, displayName );
	}
}
