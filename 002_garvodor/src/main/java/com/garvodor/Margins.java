/*
 * Mutable holder of four int margin values: left, top, right, bottom.
 */
package com.garvodor;

class Margins {
	int left;
	int top;
	int right;
	int bottom;

	Margins(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
