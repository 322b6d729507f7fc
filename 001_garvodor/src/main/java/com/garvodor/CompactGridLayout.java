/*
 * GridLayout subclass that only forwards rows, columns and gaps upward.
 */
package com.garvodor;

import java.awt.GridLayout;

class CompactGridLayout
	extends GridLayout
{
	CompactGridLayout(int rows, int cols, int hgap, int vgap) {
		super(rows, cols, hgap, vgap);
	}
}
