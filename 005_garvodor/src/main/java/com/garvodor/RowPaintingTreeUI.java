/*
 * Tree UI that fills each row's whole clip width with the selection or background color before
 * normal row painting. It also installs a mouse handler that selects a row when a click lands in
 * that row but beside the node's own bounds.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * Paints the background of whole tree rows.  Selected rows use the
 * selection background, or an inactive selection color if the tree
 * does not have the focus.
 */
public class RowPaintingTreeUI
	extends BasicTreeUI
{
	@Override
	protected void installListeners() {
		super.installListeners();
		// Added after the standard listeners, so it sees events they may already have consumed.
		tree.addMouseListener( new TreeSelectionMouseHandler(this) );
	}

	@Override
	protected void paintRow(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path,
			int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf)
	{
		// The focused tree uses the look-and-feel selection color; without focus a separate
		// inactive color is used.
		if (tree.isRowSelected(row))
			g.setColor((tree.isFocusOwner()) ? UIManager.getColor("Tree.selectionBackground") : SwingHelper.getTreeSelectionBackground());
		else
			g.setColor( tree.getBackground() );

		// Starting at x 0 across the clip width covers the indentation and the space right of the
		// node, not just the node bounds.
		g.fillRect( 0, bounds.y, clipBounds.width, bounds.height);

		// Painted after the fill, which would otherwise cover the expand handle.
		if( shouldPaintExpandControl(path, row, isExpanded, hasBeenExpanded, isLeaf) )
			paintExpandControl(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);

		super.paintRow(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
	}

	/**
	 * Selects a row when clicking into the row beside the node bounds.
	 */
	static class TreeSelectionMouseHandler
		extends MouseAdapter
	{
		final RowPaintingTreeUI ui;

		TreeSelectionMouseHandler(RowPaintingTreeUI param) {
			super();
			ui = param;
		}

		@Override
		public void mousePressed(MouseEvent e ) {
			// Skips disabled trees, non-left buttons and events that earlier listeners consumed.
			if(!ui.tree.isEnabled() ||
			   !SwingUtilities.isLeftMouseButton(e) ||
			   e.isConsumed() )
				return;

			int x = e.getX();
			int y = e.getY();

			TreePath closestPath = ui.getClosestPathForLocation( ui.tree, x, y );
			if( closestPath == null ) return;
			// Clicks on the expand handle are left to the normal expand and collapse handling.
			if( ui.isLocationInExpandControl( closestPath, x, y ) ) return;
			if( ui.tree.isPathSelected( closestPath ) ) return;

			Rectangle r = ui.getPathBounds( ui.tree, closestPath );
			if( r == null ) return;
			// The closest path may lie in another row, for example for a click below the last row,
			// so a y outside its bounds selects nothing.
			if( y < r.y || y >= r.y + r.height ) return;
			// Clicks inside the node bounds are left to the default handler. With bounds at x 40
			// to 119, a click at x 60 returns here and a click at x 200 selects.
			if( x >= r.x && x < r.x + r.width ) return;

			ui.selectPathForEvent( closestPath, e );
		}
	}
}
