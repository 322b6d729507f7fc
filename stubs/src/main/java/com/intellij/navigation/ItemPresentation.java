package com.intellij.navigation;

import javax.swing.Icon;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: how a node is shown.
 */
public interface ItemPresentation
{
	Icon getIcon( boolean unused );
}
