/*
 * Enumerates two layout styles, CLASSIC and WIDE, in that ordinal order.
 */
package com.garvodor;

public enum LayoutStyle {
	CLASSIC, WIDE;
}
