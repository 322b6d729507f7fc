package com.garvodor;

/**
 * A run of characters of a text that is painted in a style.
 */
public class Decoration
{
	public final int start;
	public final int length;
	public final TextStyle style;

	public Decoration( int start, int length, TextStyle style ) {
		this.start = start;
		this.length = length;
		this.style = style;
	}
}
