package com.garvodor;

import java.awt.Graphics;
import java.awt.Point;

/**
 * Draws horizontal and vertical grid lines using row and column edges.
 */
@SuppressWarnings("serial")
public class GridLinesComponent
	extends Backdrop
{
	private int gridX;
	private int gridY;
	private int[] colEdges;
	private int[] rowEdges;

	public GridLinesComponent(Point p_offset, CellGrid p_グリッド) {
		setLayoutGrid(p_offset, p_グリッド);
	}

	public void setLayoutGrid(Point p_offset, CellGrid p_グリッド) {
		gridX = p_グリッド.getColumnsMin();
		gridY = p_グリッド.getRowsMin();
		colEdges = p_グリッド.getColumnGaps();
		rowEdges = p_グリッド.getRowGaps();

		// the bounds includes only the layout grid and not child components
		setBounds(p_offset.x + gridX, p_offset.y + gridY,
			p_グリッド.getColumnsSize() + 1,
			p_グリッド.getRowsSize() + 1);
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(getLineColor());

		// Example: gridX 10 with colEdges {10, 50, 90} draws horizontal lines from x 0 to 79. Both
		// edge arrays must hold at least one entry.
		drawHorizontalLines(g, colEdges[0] - gridX,
			colEdges[colEdges.length - 1] - gridX - 1);
		drawVerticalLines(g, rowEdges[0] - gridY,
			rowEdges[rowEdges.length - 1] - gridY - 1);

		paintChildren(g);
	}

	void drawHorizontalLines(Graphics g, int x1, int x2) {
		if (x2 < x1)
			return;

		// Example: rowEdges {5, 30, 60} with gridY 5 draws at y 0, 25 and 54, the last pulled
		// inside the bounds.
		int lastIndex = rowEdges.length - 1;
		for (int i = 0; i < rowEdges.length; i++) {
			int y = rowEdges[i];

			// don't draw line if same as previous line (height of group is zero)
			if (i > 0 && y == rowEdges[i - 1])
				continue;

			// the last line should be one pixel up
			if (i > 0 && i == lastIndex)
				y--;

			// Edges are in parent coordinates; subtracting the grid origin makes them local.
			y -= gridY;
			g.drawLine(x1, y, x2, y);
		}
	}

	void drawVerticalLines(Graphics g, int y1, int y2) {
		if (y2 < y1)
			return;

		int lastIndex = colEdges.length - 1;
		for (int i = 0; i < colEdges.length; i++) {
			int x = colEdges[i];

			// don't draw line if same as previous line (width of group is zero)
			if (i > 0 && x == colEdges[i - 1])
				continue;

			// the last line should be one pixel left
			if (i > 0 && i == lastIndex)
				x--;

			x -= gridX;
			g.drawLine(x, y1, x, y2);
		}
	}
}
