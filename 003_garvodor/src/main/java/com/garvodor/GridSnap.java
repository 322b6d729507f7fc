/*
 * Rounds positions to the nearest grid line counted from an origin. The scaled variants unscale
 * pixels first, snap in unscaled units, then scale back. A grid size of 1 or less, or a null grid
 * point, returns the position unchanged.
 */
package com.garvodor;

import java.awt.Point;

public class GridSnap {

    public static int snapScaled(int pos, int origin, int gridSize, float scale) {
        if (gridSize <= 1)
            return pos;
        // Both pos and origin are unscaled with the same factor, so the origin offset stays
        // consistent with the grid.
        return UIScaler.scaleValue(snap(UIScaler.unscaleValue(pos, scale), UIScaler.unscaleValue(origin, scale), gridSize), scale);
    }

    public static int snap(int pos, int origin, int gridSize) {
        if (gridSize <= 1)
            return pos;
        int mod = (pos - origin) % gridSize;
        // Rounds half up: with origin 0 and grid 10, 23 gives mod 3 and snaps to 20, while 25 and
        // 27 snap to 30.
        return (mod >= (gridSize / 2)) ? (pos + (gridSize - mod)) : (pos - mod);
    }

    public static Point snapPoint(Point pos, Point origin, Point gridSize, float scale) {
        // no-op if grid not set up
        if (gridSize == null)
            return pos;

        // round position to grid
        final int originX = (origin != null) ? origin.x : 0;
        final int originY = (origin != null) ? origin.y : 0;
        return new Point(
                GridSnap.snapScaled(pos.x, originX, gridSize.x, scale),
                GridSnap.snapScaled(pos.y, originY, gridSize.y, scale));
    }
}
