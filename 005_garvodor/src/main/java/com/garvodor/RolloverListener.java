/*
 * Shows an EditButton's border and content fill while the pointer is over it, and hides them again
 * when it leaves.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RolloverListener
	extends MouseAdapter
{
	final EditButton button;

	RolloverListener( EditButton button )
	{
		this.button = button;
	}

	@Override
	public void mouseEntered( MouseEvent e ) {
		button.setDecorationsPainted( true );
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		button.setDecorationsPainted( false );
	}
}
