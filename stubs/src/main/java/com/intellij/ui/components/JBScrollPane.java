package com.intellij.ui.components;

import java.awt.Component;
import javax.swing.JScrollPane;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a scroll pane (a JScrollPane).
 */
public class JBScrollPane
	extends JScrollPane
{
	public JBScrollPane() {
	}

	public JBScrollPane( Component view ) {
		super( view );
	}
}
