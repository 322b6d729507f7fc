/*
 * Callback that receives a layout cell together with its column, row, width and height values.
 */
package com.garvodor;

//---- interface BoundsCallback -------------------------------------------------

interface BoundsCallback
{
	void onBounds( LayoutCell item, int col, int row, int width, int height );
}
