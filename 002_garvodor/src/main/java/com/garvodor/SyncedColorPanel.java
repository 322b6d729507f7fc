package com.garvodor;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class SyncedColorPanel
	extends JPanel
{
	final PropertyCellRenderer owner;

	SyncedColorPanel( PropertyCellRenderer owner, LayoutManager layout ) {
		super( layout );
		this.owner = owner;
	}

	@Override
	public void setForeground( Color fg ) {
		super.setForeground( fg );

		// keep the checkbox foreground in sync with the panel
		owner.checkBox.setForeground( fg );
	}

	@Override
	public void setBackground( Color bg ) {
		super.setBackground( bg );

		// keep the checkbox background in sync with the panel
		owner.checkBox.setBackground( bg );
	}
}
