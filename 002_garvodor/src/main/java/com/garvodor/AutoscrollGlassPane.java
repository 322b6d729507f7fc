/*
 * Panel installed as the drop target's glass pane; all of its painting, children included, is left
 * to the owner's paintGlassPane.
 */
package com.garvodor;

import java.awt.Graphics;

import javax.swing.JPanel;

class AutoscrollGlassPane
	extends JPanel
{
	final AutoscrollDropTarget owner;

	AutoscrollGlassPane( AutoscrollDropTarget owner ) {
		super();

		this.owner = owner;
	}

	@Override
	public void paint( Graphics g ) {
		owner.paintGlassPane( this, g );
	}
}
