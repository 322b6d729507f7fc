/*
 * Stand-in for the JGoodies "uif_lite" UIFSplitPane (a split pane; not served by Maven
 * Central). The designer only tests components for this type.
 */
package com.jgoodies.uif_lite.component;

import javax.swing.JSplitPane;

public class UIFSplitPane
	extends JSplitPane
{
}
