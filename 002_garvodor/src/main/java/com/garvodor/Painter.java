/*
 * Callback that draws into a given rectangle of a graphics context at a given scale.
 */
package com.garvodor;

import java.awt.Graphics2D;

public interface Painter {
	void paint( Graphics2D g, int x, int y, int width, int height, double scale );
}
