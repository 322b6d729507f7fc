/*
 * Tree UI that fills each painted row's background across the full clip width before the default
 * row painting, picking the selection color by focus, and adds a TreeMouseListener on install.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * A {@link BasicTreeUI} that paints row backgrounds over the whole row.
 */
public class RowPaintingTreeUI
	extends BasicTreeUI
{
	@Override
	protected void installListeners() {
		super.installListeners();
		tree.addMouseListener( new TreeMouseListener( this ) );
	}

	@Override
	protected void paintRow( Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds,
		TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf )
	{
		// paint row background
		g.setColor( tree.isRowSelected( row )
			? (tree.isFocusOwner() ? UIManager.getColor( "Tree.selectionBackground" ) : SwingHelper.getTreeSelectionBackground())
			: tree.getBackground() );
		// Fills from x 0 across the clip width rather than only the node's bounds, so the
		// selection color spans the whole row.
		g.fillRect( 0, bounds.y, clipBounds.width, bounds.height );

		// paint expand/collapse controls
		if( shouldPaintExpandControl( path, row, isExpanded, hasBeenExpanded, isLeaf ) )
			paintExpandControl( g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf );

		// Default painting draws the node itself on top of the filled background.
		super.paintRow( g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf );
	}
}
