/*
 * Seven units in which a length can be given, as enum constants.
 */
package com.garvodor;

public enum LengthUnit {
	PIXEL,
	LPIXEL,
	DLU,
	POINT,
	MM,
	CM,
	INCH;
}
