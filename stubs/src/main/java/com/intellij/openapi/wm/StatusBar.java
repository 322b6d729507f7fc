package com.intellij.openapi.wm;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the status bar of a project window.
 */
public class StatusBar
	extends JPanel
{
	private final JLabel label = new JLabel( " " );

	StatusBar() {
		super( new BorderLayout() );
		add( label, BorderLayout.CENTER );
	}

	public JComponent getComponent() {
		return this;
	}
}
