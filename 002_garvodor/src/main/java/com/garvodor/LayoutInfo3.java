/*
 * Plain holder of a name, string values and integer layout measurements.
 */
package com.garvodor;

class LayoutInfo3 {
	String name;
	String[] values;
	int minX, minY, gapX, gapY, padTop, padLeft, padBottom;
}
