/*
 * Holds flat tables of Swing constant triples: a name, the SwingConstants int value, and the
 * source expression that names it. Entry i of a table sits at indexes 3i to 3i+2, so every table
 * length is a multiple of three.
 */
package com.garvodor;

import javax.swing.SwingConstants;

public class SwingConstantsMappings
{
	SwingConstantsMappings() {}

	/**
	 * CENTER appears in both alignment tables, and LEFT, RIGHT, TOP and BOTTOM reappear in sides,
	 * so a name or value is only unique within one table.
	 */
	public static final Object[] horizontalAlignments = {
		"LEFT",         SwingConstants.LEFT,         "SwingConstants.LEFT",
		"LEADING",      SwingConstants.LEADING,      "SwingConstants.LEADING",
		"RIGHT",        SwingConstants.RIGHT,        "SwingConstants.RIGHT",
		"TRAILING",     SwingConstants.TRAILING,     "SwingConstants.TRAILING",
		"CENTER",       SwingConstants.CENTER,       "SwingConstants.CENTER",
  };

	public static final Object[] verticalAlignments = {
		"TOP",        SwingConstants.TOP,          "SwingConstants.TOP",
		"CENTER",     SwingConstants.CENTER,       "SwingConstants.CENTER",
		"BOTTOM",     SwingConstants.BOTTOM,       "SwingConstants.BOTTOM",
	};

	public static final Object[] orientations = {
		"HORIZONTAL", SwingConstants.HORIZONTAL,   "SwingConstants.HORIZONTAL",
		"VERTICAL",   SwingConstants.VERTICAL,     "SwingConstants.VERTICAL",
	};

	public static final Object[] sides = {
		"LEFT",       SwingConstants.LEFT,         "SwingConstants.LEFT",
		"RIGHT",      SwingConstants.RIGHT,        "SwingConstants.RIGHT",
		"TOP",        SwingConstants.TOP,          "SwingConstants.TOP",
		"BOTTOM",     SwingConstants.BOTTOM,       "SwingConstants.BOTTOM",
  };

	/**
	 * Fully qualified name of the class whose simple name begins every third element of the
	 * tables.
	 */
	static final String SWING_CONSTANTS_CLASS = "javax.swing.SwingConstants";
}
