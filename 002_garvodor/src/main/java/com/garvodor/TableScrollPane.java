package com.garvodor;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * The scroll pane of a table (or list) in the designer's dialogs and panels.
 */
public class TableScrollPane
	extends JScrollPane
{
	public TableScrollPane() {
	}

	public TableScrollPane( Component view ) {
		super( view );
	}
}
