package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * A panel of the design view that paints and lays out its children in a state that its
 * StateHandler swaps in (the look and feel of the designed form). While active it paints
 * through a buffer.
 */
public class StatefulComponent
	extends JPanel
{
	private final StateHandler handler;

	public StatefulComponent( StateHandler handler ) {
		super( new BorderLayout() );
		this.handler = handler;
		setOpaque( false );
	}

	public void setActive( boolean active ) {
		setDoubleBuffered( active );
		repaint();
	}

	@Override
	public void paint( Graphics g ) {
		Object state = handler.saveState( this );
		try {
			super.paint( g );
		} finally {
			handler.restoreState( this, state );
		}
	}

	@Override
	public void validate() {
		Object state = handler.saveState( this );
		try {
			super.validate();
		} finally {
			handler.restoreState( this, state );
		}
	}
}
