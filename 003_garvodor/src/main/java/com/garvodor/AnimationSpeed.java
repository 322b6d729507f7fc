package com.garvodor;

/**
 * The speed of an animation: how many times per second it could run through, so an
 * animation lasts 1000 / speed milliseconds.
 */
public class AnimationSpeed
{
	private final float speed;

	public AnimationSpeed( float speed ) {
		this.speed = speed;
	}

	/**
	 * The duration of one animation in milliseconds.
	 */
	public int getDuration() {
		return Math.round( 1000 / speed );
	}
}
