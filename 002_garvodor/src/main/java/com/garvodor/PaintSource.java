/*
 * Gets and sets a Paint and reports which Paint class it handles.
 */
package com.garvodor;

import java.awt.Paint;

interface PaintSource {
	Class<?> getPaintType();

	Paint getPaint();

	void setPaint(Paint d);
}
