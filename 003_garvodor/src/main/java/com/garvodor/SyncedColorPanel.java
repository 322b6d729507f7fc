package com.garvodor;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel that forwards its foreground and background colors to the
 * owner's {@link TableModelHolder#table}.
 *
 * @see TableModelHolder
 */
class SyncedColorPanel
	extends JPanel
{
	final TableModelHolder	owner;

	SyncedColorPanel( TableModelHolder owner, LayoutManager l ) {
		super( l );
		this.owner = owner;
	}

	// forward colors to the owner's table

	@Override
					  public void setForeground( Color fg ) {
		super.setForeground( fg );
		// The table gets the same color as the panel, so both show one continuous color.
		owner.table.setForeground( fg );
	}

	@Override
					  public void setBackground( Color bg ) {
		super.setBackground( bg );
		owner.table.setBackground( bg );
	}
}
