package com.garvodor;

import java.awt.EventQueue;

/**
 * Runs {@link #construct()} in a background thread, then {@link #applyChanges()}
 * on the event dispatch thread, where {@link #get()} gives the result.
 */
abstract class BackgroundWorker<T>
{
	private volatile T value;
	private Thread thread;

	/**
	 * Computes the result; runs in the background thread.
	 */
	public abstract T construct();

	/**
	 * Uses the result; runs on the event dispatch thread after construct.
	 */
	public void applyChanges() {
	}

	/**
	 * The result of construct; waits for it if the background thread still runs.
	 */
	public T get() {
		Thread t = thread;
		if( t != null && t != Thread.currentThread() ) {
			try {
				t.join();
			} catch( InterruptedException ex ) {
				Thread.currentThread().interrupt();
			}
		}
		return value;
	}

	public void start() {
		thread = new Thread( () -> {
			try {
				value = construct();
			} finally {
				EventQueue.invokeLater( this::applyChanges );
			}
		}, getClass().getSimpleName() );
		thread.setDaemon( true );
		thread.start();
	}
}
