/*
 * Turns grid cell coordinates into pixel positions and rectangles. The grid model supplies raw
 * cell locations, and two GridAxis objects supply the edges, one per direction built from the
 * minimum and preferred sizes. getCellBounds handles spans and right-to-left or bottom-to-top
 * order. getSelectionBounds builds on it: it maps cells that sit beyond an inserted gap, widens
 * the rectangle over gap columns or rows and shrinks it by one pixel on each side.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * A class to map the grid coordinates to pixels.
 *
 */
public class GridCoordinateMapper {
    final GridModel grid;
    final boolean ignoreGaps;

    private final GridAxis horizontalAxis;
    private final GridAxis verticalAxis;

    public GridCoordinateMapper(GridModel grid, Dimension minimumSize,
                                Dimension preferredSize, boolean includePaddingForAlignment) {
        this.grid = grid;
        ignoreGaps = includePaddingForAlignment;

        horizontalAxis = new GridAxis(this, true, minimumSize.width, preferredSize.width);
        verticalAxis = new GridAxis(this, false, minimumSize.height, preferredSize.height);
    }

    public GridModel getGrid() {
        return grid;
    }

    public GridPoint mapCellPoint(int cellX, int cellY) {
        // The grid location is requested with true, and each coordinate is then corrected by the
        // axis for that cell index.
        GridPoint p = grid.getCellLocation(cellX, cellY, true);
        p.x = horizontalAxis.adjustPosition(p.x, cellX);
        p.y = verticalAxis.adjustPosition(p.y, cellY);
        return p;
    }

    public Rectangle getCellBounds(int cellX, int cellY, int spanWidth, int spanHeight) {
        Rectangle r = new Rectangle();

        int x1 = cellX;
        int y1 = cellY;
        // x2 and y2 are the last cells the span covers, inclusive: cellX 2 with spanWidth 3 gives
        // x2 4.
        int x2 = cellX + spanWidth - 1;
        int y2 = cellY + spanHeight - 1;

        // Left to right, the left edge comes from the first cell and the right edge from the last;
        // otherwise the last cell lies leftmost and the roles swap. Edges are inclusive, hence the
        // plus one: x 10 and right edge 39 give width 30.
        if (grid.leftToRight) {
            r.x = horizontalAxis.getEdge(x1, true);
            int x2b = horizontalAxis.getEdge(x2, false);
            r.width = x2b - r.x + 1;
        } else {
            r.x = horizontalAxis.getEdge(x2, true);
            int x1b = horizontalAxis.getEdge(x1, false);
            r.width = x1b - r.x + 1;
        }


        // Same rule vertically: when rows run bottom to top, the last row supplies the top edge.
        if (grid.topToBottom) {
            r.y = verticalAxis.getEdge(y1, true);
            int y2b = verticalAxis.getEdge(y2, false);
            r.height = y2b - r.y + 1;
        } else {
            r.y = verticalAxis.getEdge(y2, true);
            int y1b = verticalAxis.getEdge(y1, false);
            r.height = y1b - r.y + 1;
        }

        return r;
    }

    /**
     * Largest margin, before UI scaling, added on each side of a gap highlight; a narrower gap
     * caps it at its own size.
     */
    private static final int MIN_MARGIN = 6;

    public Rectangle getSelectionBounds(int x, int y, int spanWidth, int spanHeight,
                                        int gapX, int gapY, int gapWidth, int gapHeight) {
        // get bounds
        int xCell = (gapX < 0 || x <= gapX) ? x : x - gapWidth;
        int yCell = (gapY < 0 || y <= gapY) ? y : y - gapHeight;
        Rectangle r = getCellBounds(xCell, yCell, spanWidth, spanHeight);

        // if the cell lies on the gap, enlarge selection to the gap size and give some margin
        if (gapX >= 0 && (x == gapX || x == gapX + gapWidth - 1)) {
            int gapIndex = gapX;
            // A column the grid reports as a gap is looked up by its negated index.
            if (grid.isGapColumn(gapIndex))
                gapIndex = -gapIndex;
            Rectangle gapBounds = grid.getColumnBounds(gapIndex);
            int margin = Math.min(gapBounds.width, UIScaler.scale(MIN_MARGIN));
            r.x = gapBounds.x - margin;
            r.width = gapBounds.width + 2 * margin;
        }
        // Rows follow the column rule, using y and height.
        if (gapY >= 0 && (y == gapY || y == gapY + gapHeight - 1)) {
            int gapIndex = gapY;
            if (grid.isGapRow(gapIndex))
                gapIndex = -gapIndex;
            Rectangle gapBounds = grid.getRowBounds(gapIndex);
            int margin = Math.min(gapBounds.height, UIScaler.scale(MIN_MARGIN));
            r.y = gapBounds.y - margin;
            r.height = gapBounds.height + 2 * margin;
        }

        // shrink selection
        r.grow(-1, -1);

        return r;
    }
}
