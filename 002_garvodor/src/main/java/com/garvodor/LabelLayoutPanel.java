package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel that lays out its child components before computing its preferred size,
 * so that the sizes of contained labels are up-to-date.
 */
public class LabelLayoutPanel
	extends JPanel
{
	/**
	 * Laying out first gives child labels their real widths, so HTML labels can wrap before the
	 * preferred size is computed. Invalidating afterwards drops sizes the layout cached earlier.
	 */
	@Override
	public Dimension getPreferredSize()
	{
		LayoutManager layout = getLayout();

		// layout container and child components
		layout.layoutContainer( this );

		// check child components if they need updating their preferred size
		for( Component comp : getComponents() )
		{
			if( comp instanceof JLabel )
				SwingHelper.updateHtmlViewSize( (JLabel)comp );
		}

		// make layout invalid so the preferred size is computed again
		if( layout instanceof LayoutManager2 )
			((LayoutManager2)layout).invalidateLayout( this );

		return super.getPreferredSize();
	}
}
