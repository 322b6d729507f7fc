/*
 * Single-method contract returning a float for an animation type, a size and two flags.
 */
package com.garvodor;

public interface SizeMeasurer
{
	float measure(AnimationType animationType, float size, boolean dsf, boolean animationToKeyframeSize);
}
