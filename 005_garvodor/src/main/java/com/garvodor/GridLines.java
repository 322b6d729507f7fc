/*
 * Draws the grid's row and column lines from its gap arrays, in coordinates relative to the grid's
 * minimum corner. setGrid stores the origin and edges and makes the bounds one pixel larger than
 * the grid in each direction.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Point;

/**
 * Renders the column and row lines of a grid.
 */
public class GridLines extends Figure
{
	private int originX;
	private int originY;
	private int[] columnEdges;
	private int[] rowEdges;

	public GridLines(Point handlePos, CellGrid grid) {
		setGrid(handlePos, grid);
	}

	public void setGrid(Point handlePos, CellGrid grid) {
		originX = grid.getColumnsMin();
		originY = grid.getRowsMin();
		columnEdges = grid.getColumnGaps();
		rowEdges = grid.getRowGaps();
		setBounds(handlePos.x + originX, handlePos.y + originY,
				grid.getColumnsSize() + 1, grid.getRowsSize() + 1);
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(getForeground());

		// Both gap arrays need at least one entry. For example, column edges 10, 50 and 90 with
		// origin x 10 give row lines from x 0 to 79.
		drawRowEdges(g, columnEdges[0] - originX, columnEdges[columnEdges.length - 1] - originX - 1);
		drawColumnEdges(g, rowEdges[0] - originY, rowEdges[rowEdges.length - 1] - originY - 1);

		paintChildren(g);
	}

	void drawRowEdges(Graphics g, int x1, int x2) {
		if (x2 < x1)
			return;

		int last = rowEdges.length - 1;
		for (int i = 0; i < rowEdges.length; i++) {
			// With row edges 0, 20, 20 and 40, the repeated 20 is drawn once and the last line is
			// drawn at 39.
			int edge = rowEdges[i];

			// skip repeats
			if (i > 0 && edge == rowEdges[i - 1])
				continue;

			// last row lines are inset by one pixel
			if (i > 0 && i == last)
				edge--;

			int y = edge - originY;
			g.drawLine(x1, y, x2, y);
		}
	}

	void drawColumnEdges(Graphics g, int y1, int y2) {
		if (y2 < y1)
			return;

		int last = columnEdges.length - 1;
		for (int i = 0; i < columnEdges.length; i++) {
			int edge = columnEdges[i];

			// skip repeats
			if (i > 0 && edge == columnEdges[i - 1])
				continue;

			// last column lines are inset by one pixel
			if (i > 0 && i == last)
				edge--;

			int x = edge - originX;
			g.drawLine(x, y1, x, y2);
		}
	}
}
