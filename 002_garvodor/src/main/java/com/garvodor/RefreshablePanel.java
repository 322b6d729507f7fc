package com.garvodor;

import javax.swing.JPanel;

/**
 * Base class for panel, that can refresh itself.
 */
public abstract class RefreshablePanel
	extends JPanel
{
	/**
	 * Refresh the panel.
	 */
	public abstract void refresh();
}
