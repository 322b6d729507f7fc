package com.garvodor;

import javax.swing.JPanel;

/**
 * The area below the "Enable project specific settings" line of a {@link ProjectSettingsPanel}.
 * The settings pages only show or hide it ({@link ProjectSettingsPanel#setSettingsVisible(boolean)});
 * nothing is put into it.
 */
public class SettingsInfoPanel
	extends JPanel
{
}
