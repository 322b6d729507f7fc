/*
 * GridLayout subclass whose constructor only passes its rows, columns and gaps through.
 */
package com.garvodor;

import java.awt.GridLayout;

class PaddedGridLayout
	extends GridLayout
{
	PaddedGridLayout(int rows, int cols, int hgap, int vgap) {
		super(rows, cols, hgap, vgap);
	}
}
