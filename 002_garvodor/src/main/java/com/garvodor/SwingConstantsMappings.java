/*
 * Lookup tables in which each triple is a constant name, its int value and its source expression
 * using "SwingConstants.". They cover horizontal and vertical alignment, orientation and sides.
 * The constructor is package-private.
 */
package com.garvodor;

public class SwingConstantsMappings {

    SwingConstantsMappings() {
    }

    public static final Object[] horizontalAlignments = new Object[]{"LEFT", 2, "SwingConstants.LEFT", "LEADING",                    10, "SwingConstants.LEADING", "RIGHT", 4, "SwingConstants.RIGHT", "TRAILING", 11, "SwingConstants.TRAILING", "CENTER", 0, "SwingConstants.CENTER"};
    /**
     * CENTER appears here with the same triple as in horizontalAlignments.
     */
    public static final Object[] verticalAlignments   = new Object[]{"TOP", 1, "SwingConstants.TOP",   "CENTER", 0, "SwingConstants.CENTER", "BOTTOM",   3, "SwingConstants.BOTTOM"};
    public static final Object[] orientations         = new Object[]{"HORIZONTAL", 0, "SwingConstants.HORIZONTAL", "VERTICAL",                  1, "SwingConstants.VERTICAL"};

    public static final Object[] sides = new Object[]{"LEFT", 2, "SwingConstants.LEFT", "RIGHT", 4, "SwingConstants.RIGHT", "TOP",    1, "SwingConstants.TOP", "BOTTOM", 3, "SwingConstants.BOTTOM"};

    /**
     * Fully qualified class that those expressions refer to.
     */
    static final String swingConstantsClassName = "javax.swing.SwingConstants";
}
