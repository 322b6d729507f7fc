package com.garvodor;

import java.awt.Graphics2D;

/**
 * Each call receives the target rectangle plus a time value.
 */
public interface GraphicsPainter {

	/**
	 * Paints into the given area of a graphics context.
	 */
	void paint( Graphics2D g, int x, int y, int w, int h, double time );
}
