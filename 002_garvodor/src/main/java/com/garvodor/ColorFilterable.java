package com.garvodor;

import java.awt.Color;
import java.util.function.Function;

/**
 * An icon whose colors can be changed by a function when it is painted.
 */
public interface ColorFilterable
{
	Function<Color, Color> getColorFilter();

	/**
	 * @param colorFilter maps each painted color; null paints the original colors
	 */
	void setColorFilter( Function<Color, Color> colorFilter );
}
