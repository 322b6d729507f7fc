/*
 * Runnable whose run calls execute, which does nothing unless overridden.
 */
package com.garvodor;

public class NoOpTask implements Runnable {
	@Override
    public void run() {
		execute();
	}

	public void execute() {
	}
}
