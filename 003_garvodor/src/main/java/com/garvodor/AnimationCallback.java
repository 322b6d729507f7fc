package com.garvodor;

/**
 * Hears the steps (1 to 10) and the end of an Animation.
 */
public interface AnimationCallback
{
	void onAnimationStep( Animation animation, float step );
	void onAnimationEnd( Animation animation );
}
