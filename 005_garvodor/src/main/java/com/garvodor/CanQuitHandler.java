package com.garvodor;

/**
 * Consulted on native quit. Returning false keeps the application running.
 */
public interface CanQuitHandler {
	/**
	 * Check whether application can quit.
	 *
	 * @return <code>true</code> if application can quit, otherwise <code>false</code>
	 */
	boolean canQuit();
}
