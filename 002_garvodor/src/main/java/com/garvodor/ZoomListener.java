package com.garvodor;

/**
 * A listener that is informed about changes of the zoom factor.
 */
public interface ZoomListener
{
	/**
	 * Called when the zoom factor has changed.
	 *
	 * @param animation the animation
	 * @param newZoom the new zoom factor
	 */
	void onZoomChanged( AnimationType animation, float newZoom );

	/**
	 * Called when the zoom factor has been reset.
	 *
	 * @param animation the animation
	 */
	void onZoomReset( AnimationType animation );
}
