/*
 * Holds a cell together with its editor buttons and, before painting, widens or shifts itself by
 * the renderer's current cellOffset so that tree rows span both columns.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.LayoutManager;

class ActionCellPanel
	extends SelectorPanel
{
	final PropertyCellRenderer renderer;

	ActionCellPanel( PropertyCellRenderer renderer, LayoutManager layout ) {
		super( layout );
		this.renderer = renderer;
	}

	@Override
	protected void paintComponent( Graphics g ) {
		PropertyCellRenderer.adjustForOffset( this, g, renderer.cellOffset );
		super.paintComponent( g );
	}
}
