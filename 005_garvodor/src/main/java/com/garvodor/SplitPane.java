package com.garvodor;

import javax.swing.JSplitPane;

/**
 * Split pane of the designer's panels (created by the panels' generated UI code).
 */
public class SplitPane
	extends JSplitPane
{
}
