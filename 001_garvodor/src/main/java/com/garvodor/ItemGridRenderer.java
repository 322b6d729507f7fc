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
 * Renderer component that displays the items of a node as grid.
 *
 */
public class ItemGridRenderer extends BaseTreeCellRenderer
{
	private final CategoryTree owner;
	private final CellRendererPane rendererPane;

	private CategoryNode<?> currentItem;

	/**
	 * Creates the grid renderer for the given owner tree.
	 *
	 * @param owner The owner tree.
	 */
	public ItemGridRenderer( CategoryTree owner ) {
		this.owner = owner;

		this.rendererPane = new CellRendererPane();
		// Item components are painted through this pane without being added to the tree.
		this.add(rendererPane);

		// don't show a "leaf" icon
		setLeafIcon( null );
	}

	/**
	 * Remembers the current node, which is used for sizing and painting.
	 */
	@Override
    public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel,
		boolean expanded, boolean leaf, int row, boolean hasFocus )
	{
		// remember current node (used in #paint())
		currentItem = (value instanceof CategoryNode) ? (CategoryNode<?>) value : null;

		// return this renderer because it is responsible for painting the grid
		return super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
	}

	/**
	 * Calculates and returns the preferred size for this renderer
	 * based on the cell size and the column count.
	 */
	@Override
    public Dimension getPreferredSize() {
		// check whether node is given
		if( currentItem == null )
			return super.getPreferredSize();

		// calculate rows/columns and size
		int columns = owner.getGridColumnCount( currentItem );
		// Size is cell size times grid dimensions, e.g. 4 columns and 3 rows give 4 cell widths by
		// 3 cell heights.
		int rows = owner.getGridRowCount( currentItem, columns );

		// return size
		return new Dimension( owner.cellSize.width * columns, owner.cellSize.height * rows );
	}

	/**
	 * Paints the items of the current node as grid.
	 * <p>
	 * Only items that intersect the clip rectangle are painted.
	 */
	@Override
    public void paint( Graphics g ) {
		// check whether node is given
		if( currentItem == null ) {
			// Without a node this paints like an ordinary tree cell.
			super.paint( g );
			return;
		}

		// prepare data
		Rectangle clipBounds = g.getClipBounds();
		int width = owner.cellSize.width;
		int height = owner.cellSize.height;
		int columns = owner.getGridColumnCount( currentItem );
		int selectedIndex = owner.getSelectedItemIndex( currentItem );
		// Focus is drawn only on the selected item, and only while the owner tree has focus.
		boolean ownerHasFocus = owner.hasFocus();

		// paint
		for( int x = 0, y = 0, itemCount = currentItem.getItemCount(), i = 0; i < itemCount; i++ ) {
			// paint if item intersects clip rectangle
			if( clipBounds.intersects( new Rectangle( x, y, width, height ) ) ) {
				// get item component and paint to graphics
				boolean selected = (i == selectedIndex);
				// The row argument passed to the item renderer is the item index, not a tree row.
				Component c = owner.itemRenderer.getTreeCellRendererComponent(
					owner, currentItem, selected, false, true, i, ownerHasFocus && selected );
				rendererPane.paintComponent( g, c, this, x, y, width, height );
			}

			// Items fill rows left to right; after every columns-th item x resets and y moves down
			// one cell, e.g. with 3 columns item 3 starts the second row. A column count of 0
			// throws ArithmeticException.
			if( (i + 1) % columns == 0 ) {
				x = 0;
				y += height;
			} else
				x += width;
		}
	}

	/**
	 * Returns the tooltip text of the grid item under the cursor.
	 */
	@Override
    public String getToolTipText( MouseEvent e ) {
		// check whether node is given
		if( currentItem == null )
			return super.getToolTipText( e );

		// get mouse position
		int mouseX = e.getX();
		int mouseY = e.getY();

		// prepare data
		int width = owner.cellSize.width;
		int height = owner.cellSize.height;
		int columns = owner.getGridColumnCount( currentItem );

		// get tooltip
		for( int x = 0, y = 0, itemCount = currentItem.getItemCount(), i = 0; i < itemCount; i++ ) {
			Rectangle itemRect = new Rectangle( x, y, width, height );

			// Uses the same layout walk as paint; the first item containing the point wins.
			if( itemRect.contains( mouseX, mouseY ) ) {
				// get item component and retrieve tooltip
				JComponent c = (JComponent) owner.itemRenderer.getTreeCellRendererComponent(
					owner, currentItem, false, false, true, i, false );
				// The item renderer must return a JComponent. The tooltip is taken from the
				// unselected, unfocused item.
				return c.getToolTipText();
			}

			if( (i + 1) % columns == 0 ) {
				x = 0;
				y += height;
			} else
				x += width;
		}

		return super.getToolTipText( e );
	}
}
