package com.garvodor;

import java.awt.Dimension;

import javax.swing.JToolBar;

/**
 * Separator that considers the orientation of the tool bar and sets
 * a fixed size for the Aqua L&amp;F accordingly.
 */
class OrientedToolBarSeparator
	extends JToolBar.Separator
{
	final FormToolBar toolBar;

	OrientedToolBarSeparator( FormToolBar toolBar, Dimension size ) {
		super( size );
		this.toolBar = toolBar;
	}

	@Override
	public Dimension getPreferredSize() {
		// Under Aqua the size follows the tool bar orientation: 3 wide by 24 high when horizontal,
		// swapped when vertical. Other looks use the superclass size.
		if( SwingHelper.isAqua() ) {
			// set separator size for Aqua L&F
			return (toolBar.getOrientation() == JToolBar.HORIZONTAL)
				? new Dimension( 3, 24 )
				: new Dimension( 24, 3 );
		} else
			return super.getPreferredSize();
	}
}
