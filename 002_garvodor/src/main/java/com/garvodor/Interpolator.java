/*
 * Snaps values and points to a grid defined by a base and a spacing.
 */
package com.garvodor;

import java.awt.Point;

/**
 * Calculates interpolated values (e.g. for snap to grid).
 */
public class Interpolator {
   /**
    * Snaps a value to the nearest grid coordinate (base + k * delta),
    * computed in unscaled coordinates.
    */
   public static int interpolate(int value, int base, int delta, float systemScaleFactor) {
      // A delta of 0 or 1 means no grid, so the value is returned unchanged.
      if (delta <= 1)
         return value;
      // Snapping is done in unscaled units and the result is scaled back, so the grid follows the
      // system scale factor.
      value = UIScaler.unscaleValue(value, systemScaleFactor);
      base = UIScaler.unscaleValue(base, systemScaleFactor);

      value = wrapToGrid(value, base, delta);
      value = UIScaler.scaleValue(value, systemScaleFactor);

      return value;
   }

   public static int wrapToGrid( int value, int base, int delta ) {
      if (delta <= 1)
         return value;

      // Rounds to the nearest grid line, with halfway cases going up. With base 2 and delta 10,
      // value 17 has remainder 5 and becomes 22, and value 13 has remainder 1 and becomes 12.
      int remainder = (value - base) % delta;
      if (remainder >= delta / 2)
         return value + delta - remainder;
      else
         return value - remainder;
   }

   public static Point interpolatePoint(Point value, Point base, Point delta, float systemScaleFactor) {
      // A null delta returns the same Point object. A null base counts as the origin, and each
      // axis is snapped on its own.
      if (delta == null)
         return value;

      int baseX = (base != null) ? base.x : 0;
      int baseY = (base != null) ? base.y : 0;
      return new Point(
         interpolate(value.x, baseX, delta.x, systemScaleFactor),
         interpolate(value.y, baseY, delta.y, systemScaleFactor));
   }
}
