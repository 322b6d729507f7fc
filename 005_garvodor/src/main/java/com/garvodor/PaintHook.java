package com.garvodor;

/**
 * Hook which is called during {@link BufferedComponent#paint(java.awt.Graphics)}
 * before and after the content is rendered into the buffer.
 */
public interface PaintHook {
	/**
	 * Called before rendering the components output into the buffer.
	 *
	 * @return implementation specific data which is passed to {@link #afterPaint(com.garvodor.BufferedComponent, Object)}
	 */
	Object beforePaint( BufferedComponent component );

	/**
	 * Called after rendering the components output into the buffer.
	 */
	void afterPaint( BufferedComponent component, Object data );
}
