/*
 * A GridLayout with fixed row and column counts and gaps that adds nothing.
 */
package com.garvodor;

import java.awt.GridLayout;

class PaddedGridLayout
	extends GridLayout
{
	PaddedGridLayout( final int rows, final int cols, final int hgap, final int vgap ) {
		super( rows, cols, hgap, vgap );
	}
}
