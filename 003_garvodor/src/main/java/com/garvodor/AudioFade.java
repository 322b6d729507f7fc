/*
 * Holds one fade's settings as public fields: an animation, a volume, a fade-in flag, a callback,
 * a value provider and flags for looping, stopping and pausing. finishLoop is allowed only on
 * looping fades and marks the fade to stop after its loop.
 */
package com.garvodor;

class AudioFade
{
	public Animation animation;
	public float volume;
	public boolean fadeIn;
	public AnimationCallback callback;
	public ValueProvider valueProvider;

	public boolean looping;
	public boolean stopAfterLoop;
	public boolean autoStop;
	public boolean paused;
	protected static long nextId;
	protected long id;

	public AudioFade(
		Animation animation,
		float volume,
		boolean fadeIn,
		boolean autoStop )
	{
		this.animation = animation;
		this.volume = volume;
		this.fadeIn = fadeIn;
		this.autoStop = autoStop;
		this.id = nextId();
		this.looping = false;
		this.stopAfterLoop = false;
	}

	public void setLooping( boolean looping ) {
		this.looping = looping;
	}

	public void finishLoop() {
		if( !looping )
			throw new IllegalArgumentException( "Supported only on looping fades" );
		stopAfterLoop = true;
	}

	/**
	 * Synchronized so fades created on different threads never share an id; ids count up from 0.
	 */
	protected static synchronized long nextId() {
		return nextId++;
	}
}
