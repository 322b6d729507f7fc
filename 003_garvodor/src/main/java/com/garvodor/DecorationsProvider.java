package com.garvodor;

/**
 * A value whose text is painted with styled runs by the designer's renderers.
 */
public interface DecorationsProvider
{
	/**
	 * The styled runs of the value's text (toString()), or null.
	 */
	Decoration[] getDecorations();
}
