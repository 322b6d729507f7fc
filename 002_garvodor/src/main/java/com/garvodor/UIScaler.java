/*
 * Holds the current user-interface scale factor. It is read from FlatLaf's user scale factor when
 * the class loads and kept in step by a property-change listener, which notifies registered
 * ChangeListeners when the factor changes. Static helpers scale and unscale ints, floats, points,
 * rectangles, dimensions and insets by that factor. The object helpers return the argument itself
 * when the factor is 1 or the argument is null. Dimensions and insets that are UIResources stay
 * UIResources after scaling, so the look and feel can still replace them.
 */
package com.garvodor;

import com.formdev.flatlaf.util.UIScale;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.event.ChangeListener;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;

public class UIScaler {
    private static final ChangeNotifier LOG = new ChangeNotifier(UIScaler.class);
    /**
     * Starts at 1 and is replaced by the user scale factor in the static initializer.
     */
    private static float scaleFactor = 1.0F;

    public static boolean isScaled() {
        // Factors below 1 count as not scaled.
        return scaleFactor > 1.0F;
    }

    public static float getScaleFactor() {
        return scaleFactor;
    }

    public static int scale2(int value) {
        return scaleValue(value, scaleFactor);
    }

    public static int scale(int value) {
        return scale2(value);
    }

    public static float scale(float value) {
        return value * scaleFactor;
    }

    public static int unscale(int value) {
        return unscaleValue(value, scaleFactor);
    }

    public static int scaleValue(int value, float sf) {
        // Adding 0.25 before truncating rounds up only fractions of .75 or more: with factor 1.5,
        // 3 gives 4.75 and becomes 4, and with factor 1.25, 3 gives 4.0 and becomes 4.
        return sf == 1.0F ? value : (int)(sf * (float)value + 0.25F);
    }

    public static int scaleValue(int value, double sf) {
        return sf == 1.0D ? value : (int)(sf * (double)value + 0.25D);
    }

    public static int unscaleValue(int value, float sf) {
        // Unscaling rounds to the nearest integer instead; with factor 1.5, 4 becomes 2.67 and
        // rounds to 3.
        return sf == 1.0F ? value : Math.round((float)value / sf);
    }

    public static int unscaleValue(int value, double sf) {
        return sf == 1.0D ? value : (int)Math.round((double)value / sf);
    }

    public static void addChangeListener(ChangeListener l) {
        LOG.addChangeListener(l);
    }

    public static void removeChangeListener(ChangeListener l) {
        LOG.removeChangeListener(l);
    }

    public static Dimension scale(Dimension dim) {
        if (dim != null && scaleFactor != 1.0F) {
            return dim instanceof UIResource ? new DimensionUIResource(scale2(dim.width), scale2(dim.height)) : new Dimension(scale2(dim.width), scale2(dim.height));
        } else {
            return dim;
        }
    }

    public static Dimension unscale(Dimension dim) {
        if (dim != null && scaleFactor != 1.0F) {
            return dim instanceof UIResource ? new DimensionUIResource(unscale(dim.width), unscale(dim.height)) : new Dimension(unscale(dim.width), unscale(dim.height));
        } else {
            return dim;
        }
    }

    public static Point scalePoint(Point p) {
        return p != null && scaleFactor != 1.0F ? new Point(scale2(p.x), scale2(p.y)) : p;
    }

    public static Point unscalePoint(Point p) {
        return p != null && scaleFactor != 1.0F ? new Point(unscale(p.x), unscale(p.y)) : p;
    }

    public static Rectangle scaleRectangle(Rectangle r) {
        return r != null && scaleFactor != 1.0F ? new Rectangle(scale2(r.x), scale2(r.y), scale2(r.width), scale2(r.height)) : r;
    }

    public static Rectangle unscaleRectangle(Rectangle r) {
        return r != null && scaleFactor != 1.0F ? new Rectangle(unscale(r.x), unscale(r.y), unscale(r.width), unscale(r.height)) : r;
    }

    public static Insets scaleInsets(Insets insets) {
        if (insets != null && scaleFactor != 1.0F) {
            return insets instanceof UIResource ? new InsetsUIResource(scale2(insets.top), scale2(insets.left), scale2(insets.bottom), scale2(insets.right)) : new Insets(scale2(insets.top), scale2(insets.left), scale2(insets.bottom), scale2(insets.right));
        } else {
            return insets;
        }
    }

    /**
     * Treats i2 as the unscaled part of i1 and swaps in its scaled value, leaving the rest of i1
     * unchanged. With factor 2, a top of 5 in i1 and 3 in i2 gives 5 − 3 + 6 = 8. Returns i1
     * itself when the factor is 1, when i1 is null or when i2 is empty.
     */
    public static Insets adjustInsets(Insets i1, Insets i2) {
        if (scaleFactor != 1.0F && i1 != null && !isEmptyInsets(i2)) {
            return new Insets(i1.top - i2.top + scale2(i2.top), i1.left - i2.left + scale2(i2.left), i1.bottom - i2.bottom + scale2(i2.bottom), i1.right - i2.right + scale2(i2.right));
        } else {
            return i1;
        }
    }

    public static boolean isEmptyInsets(Insets insets) {
        return insets == null || insets.top == 0 && insets.left == 0 && insets.bottom == 0 && insets.right == 0;
    }

    /**
     * These return the display's system scale, which is separate from the user factor held here.
     */
    public static double getSystemScaleFactor(Graphics2D g) {
        return UIScale.getSystemScaleFactor(g);
    }

    public static double getSystemScaleFactor(GraphicsConfiguration gc) {
        return UIScale.getSystemScaleFactor(gc);
    }

    static {
        scaleFactor = UIScale.getUserScaleFactor();
        // Only userScaleFactor changes matter, and listeners fire only when the value actually
        // differs.
        UIScale.addPropertyChangeListener((e) -> {
            if ("userScaleFactor".equals(e.getPropertyName())) {
                float oldScaleFactor = scaleFactor;
                scaleFactor = UIScale.getUserScaleFactor();
                if (scaleFactor != oldScaleFactor) {
                    LOG.fireStateChanged();
                }
            }

        });
    }
}
