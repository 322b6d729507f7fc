package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTable;

//---- class TableFocusListener -----------------------------------------------

/**
 * Repaints a {@link KeyAwareTable} when it gains or loses the focus, so that its selected
 * rows are painted in the focused or unfocused selection colors.
 */
class TableFocusListener
	implements FocusListener
{
	private final JTable table;

	TableFocusListener( JTable table ) {
		this.table = table;
	}

	@Override
	public void focusGained( FocusEvent e ) {
		table.repaint();
	}

	@Override
	public void focusLost( FocusEvent e ) {
		table.repaint();
	}
}
