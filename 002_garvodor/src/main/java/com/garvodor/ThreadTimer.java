/*
 * Starts a new thread named "timer thread" for each runnable and keeps a reference to the latest
 * one.
 */
package com.garvodor;

/**
 * Simple timer using a thread.
 *
 */
class ThreadTimer
	implements Scheduler
{
	private Thread timerThread;

	@Override
	public void schedule( Runnable runnable ) {
		timerThread = new Thread( runnable, "timer thread" );
		timerThread.start();
	}
}
