/*
 * A package-private GridLayout subclass whose constructor passes rows, columns and gaps unchanged
 * to GridLayout.
 */
package com.garvodor;

import java.awt.GridLayout;

class GridLayoutBase
	extends GridLayout
{
	GridLayoutBase( int rows, int columns, int hgap, int vgap ) {
		super( rows,  columns,  hgap,  vgap );
	}
}
