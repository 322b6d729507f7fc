/*
 * Colors extended with a text range given as a start offset and a length.
 */
package com.garvodor;

import java.awt.Color;

/**
 * A text range with its own highlight colors.
 */
public class HighlightRange
	extends Colors
{
	private final int start;
	private final int length;

	public HighlightRange( int start, int length, int alpha, float lightnessFactor, Color color, Color gradientColor, Color borderColor ) {
		super( alpha, lightnessFactor, color, gradientColor, borderColor );
		this.start = start;
		this.length = length;
	}

	public HighlightRange( int start, int length, Colors colors ) {
		super( colors );
		this.start = start;
		this.length = length;
	}

	public HighlightRange( int start, int length, Colors colors, Colors colors2 ) {
		super( colors, colors2 );
		this.start = start;
		this.length = length;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		// Exclusive end: start 5 with length 3 gives 8.
		return start + length;
	}

	public int getLength() {
		return length;
	}
}
