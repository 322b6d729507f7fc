package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A double-click (left button) on a bean of the "JARs" tab chooses it.
 */
class JarMouseListener
	extends MouseAdapter
{
	final BeanClassChooserPanel panel;

	JarMouseListener( BeanClassChooserPanel panel ) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() == 2 )
			panel.fireActionPerformed();
	}
}
