package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTree;

/**
 * A cell renderer for components on a {@link ArrayTreeNode} in the {@link GridTree}.
 * <p>
 * It creates a {@link javax.swing.CellRendererPane} as child component
 * and uses it to paint the grid cells.
 */
public class GridTreeCellRenderer
	extends TreeCellRendererImpl
{
	/**
	 * Grid tree that supplies cell size, column and row counts, selection index and the renderer
	 * used for each grid cell.
	 */
	private final GridTree host;
	private final CellRendererPane rendererPane;

	/**
	 * Node of the row last passed to getTreeCellRendererComponent; null for rows that are not
	 * ArrayTreeNodes. getPreferredSize, paint and getToolTipText all read it, so they apply to
	 * that row.
	 */
	private ArrayTreeNode<?> currentNode;

	/**
	 * Creates a tree cell renderer for the specified grid tree.
	 *
	 * @param host the grid tree
	 */
	public GridTreeCellRenderer( GridTree host ) {
		this.host = host;

		rendererPane = new CellRendererPane();
		// The pane is a child of this renderer so that paintComponent can parent each cell
		// component while painting it.
		add( rendererPane );

		// Leaf rows get no icon.
		setLeafIcon( null );
	}

	/**
	 * @implNote This method stores the specified tree node and delegates to the superclass.
	 */
	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus )
	{
		currentNode = (value instanceof ArrayTreeNode) ? (ArrayTreeNode<?>) value : null;
		return super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );
	}

	/**
	 * @implNote If the cell is not in a {@link ArrayTreeNode}, the method delegates to the superclass.
	 * Otherwise it returns the size of the grid.
	 */
	@Override
	public Dimension getPreferredSize() {
		// if the cell is not in a node of the grid tree, use the default behavior
		if( currentNode == null )
			return super.getPreferredSize();

		// columnsFor must return at least 1 because it is used as a modulus when laying out cells.
		int columns = host.columnsFor( currentNode );
		int rows = host.rowsFor( currentNode, columns );

		// Example: cell size 20x16, 4 columns and 3 rows give 80x48.
		return new Dimension( host.cellSize.width * columns, host.cellSize.height * rows );
	}

	/**
	 * @implNote If the cell is not in a {@link ArrayTreeNode}, the method delegates to the superclass.
	 * Otherwise it paints the grid.
	 */
	@Override
	public void paint( Graphics g ) {
		if( currentNode == null ) {
			super.paint( g );
			return;
		}

		Rectangle clipBounds = g.getClipBounds();

		int cellWidth = host.cellSize.width;
		int cellHeight = host.cellSize.height;
		int columns = host.columnsFor( currentNode );
		int selectedIndex = host.indexOf( currentNode );
		boolean isFocused = host.hasFocus();

		int x = 0;
		int y = 0;
		int count = currentNode.getItemCount();
		// Cells are laid out row by row. With 3 columns, item 3 starts a new row at (0,
		// cellHeight). This walk must match getToolTipText and the size from getPreferredSize.
		for( int i = 0; i < count; i++ ) {
			// only repaint if the cell overlaps the clip rectangle
			if( clipBounds.intersects( new Rectangle( x, y, cellWidth, cellHeight ) ) ) {
				boolean isSelected = (i == selectedIndex);
				// The row argument carries the item index i. Only the selected cell is painted
				// focused, and only while the tree has focus.
				Component c = host.customRenderer.getTreeCellRendererComponent(
					host, currentNode, isSelected, false, true, i, (isFocused && isSelected) );
				rendererPane.paintComponent( g, c, this, x, y, cellWidth, cellHeight );
			}

			// next cell
			if( (i + 1) % columns == 0 ) {
				x = 0;
				y += cellHeight;
			} else
				x += cellWidth;
		}
	}

	/**
	 * @implNote If the cell is not in a {@link ArrayTreeNode}, the method delegates to the superclass.
	 * Otherwise it returns the tooltip of that child component that is under the mouse.
	 */
	@Override
	public String getToolTipText( MouseEvent e ) {
		if( currentNode == null )
			return super.getToolTipText( e );

		int mx = e.getX();
		int my = e.getY();

		int cellWidth = host.cellSize.width;
		int cellHeight = host.cellSize.height;
		int columns = host.columnsFor( currentNode );

		int x = 0;
		int y = 0;
		int count = currentNode.getItemCount();
		// Uses the same row-by-row walk as paint, so the hit cell is the one painted under the
		// mouse.
		for( int i = 0; i < count; i++ ) {
			Rectangle r = new Rectangle( x, y, cellWidth, cellHeight );
			if( r.contains( mx, my ) ) {
				// The custom renderer must return a JComponent here, or the cast throws.
				JComponent c = (JComponent) host.customRenderer.getTreeCellRendererComponent(
					host, currentNode, false, false, true, i, false );
				return c.getToolTipText();
			}

			// next cell
			if( (i + 1) % columns == 0 ) {
				x = 0;
				y += cellHeight;
			} else
				x += cellWidth;
		}

		// Outside every cell, for example past the last item of a partly filled row, the default
		// tooltip is used.
		return super.getToolTipText( e );
	}
}
