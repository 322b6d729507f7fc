/*
 * Runs the wrapped runnable on whatever thread calls run, passing any exception on.
 */
package com.garvodor;

class PlatformRunnable
	implements Runnable
{
	final Runnable runnable;
	final IdeaPlatform platform;

	PlatformRunnable( IdeaPlatform platform, Runnable r ) {
		this.platform = platform;
		runnable = r;
	}

	@Override
	public void run() {
		runnable.run();
	}
}
