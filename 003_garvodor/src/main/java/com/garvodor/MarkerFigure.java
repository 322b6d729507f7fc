package com.garvodor;

/**
 * Selection figure of a component in a grid container; the bits of the mask (0xff: all eight)
 * are the resize handles it offers.
 */
class MarkerFigure
	extends InteractiveFigure
{
	final int handleMask;

	MarkerFigure( int handleMask ) {
		this.handleMask = handleMask;
	}
}
