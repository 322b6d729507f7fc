package com.garvodor;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel that paints the owner's background via
 * {@link TableModelHolder#paintBackground} before its default painting.
 *
 * @see TableModelHolder
 */
class BackgroundPanel
	extends JPanel
{
	final TableModelHolder	owner;

	/**
	 * owner supplies the background that paintComponent draws before the default painting, so
	 * default content is drawn on top of it.
	 */
	BackgroundPanel( TableModelHolder owner, LayoutManager l ) {
		super( l );
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Paints the background via {@link TableModelHolder#paintBackground},
	 * then calls {@code super.paintComponent(g)} for normal rendering.
	 */
	@Override
					  protected void paintComponent( Graphics g ) {
		// paint background color
		TableModelHolder.paintBackground( this, g, owner.background );

		// paint component with default painter
		super.paintComponent( g );
	}
}
