/*
 * Turns a left-button press inside the selected tree row's bounds into selecting the grid cell
 * under the pointer in that node.
 */
package com.garvodor;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ListMousePressHandler
	extends MouseAdapter
{
	final GridTree list;

	ListMousePressHandler(GridTree list) {
		this.list = list;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (list.selectedNode == null || !list.isEnabled() ||
			!SwingUtilities.isLeftMouseButton(e) || e.isConsumed())
			return;

		Rectangle bounds = list.getPathBounds(list.getSelectionPath());
		if (bounds == null)
			return;

		int x = e.getX();
		int y = e.getY();
		if (y >= bounds.y && y < bounds.y + bounds.height &&
			x >= bounds.x && x < bounds.x + bounds.width)
		{
			// Integer division picks the cell. With 20x16 cells, 4 columns and a press 45 to the
			// right of and 20 below the row origin, col is 2, the row is 1, and idx is 1*4+2 = 6.
			int col = (x - bounds.x) / list.cellSize.width;
			int idx = ((y - bounds.y) / list.cellSize.height)
						* list.columnsFor(list.selectedNode) + col;
			list.selectIndex(idx, true);
		}
	}
}
