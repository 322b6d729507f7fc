package com.garvodor;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Forwards colors set on the panel to the check box; the renderer creates the check box before
 * this panel (JPanel's constructor sets the colors before the renderer is known).
 */
class CheckBoxPanel
	extends JPanel
{
	final PropertyCellRenderer renderer;

	CheckBoxPanel( PropertyCellRenderer renderer, LayoutManager layout ) {
		super( layout );
		this.renderer = renderer;
	}

	@Override
	public void setForeground( Color fg ) {
		super.setForeground( fg );
		if( renderer != null )
			renderer.checkBox.setForeground( fg );
	}

	@Override
	public void setBackground( Color bg ) {
		super.setBackground( bg );
		if( renderer != null )
			renderer.checkBox.setBackground( bg );
	}
}
