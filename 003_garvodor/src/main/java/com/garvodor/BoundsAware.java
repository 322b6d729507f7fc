package com.garvodor;

import java.awt.Rectangle;

/**
 * Implemented by figures that adjust their bounds to requested bounds.
 */
public interface BoundsAware {

	/**
	 * The implementation sets its own bounds, which may differ from r.
	 */
	void intersects(Rectangle r);

}
