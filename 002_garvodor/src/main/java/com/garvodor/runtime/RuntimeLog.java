package com.garvodor.runtime;

import java.util.function.BiConsumer;

/**
 * Internal class to log errors at runtime. By default the stack trace is
 * printed; user code can set an own handler to allow for own logging handling.
 */
public class RuntimeLog {
	/**
	 * When null, log prints the stack trace to standard error.
	 */
	private static BiConsumer<String, Throwable> handler;

	private RuntimeLog() {
	}

	/**
	 * Gets the current log handler.
	 * @return The log handler currently in use.
	 */
	public static BiConsumer<String, Throwable> getHandler() {
		return handler;
	}

	/**
	 * Overrides the default logging handler with the passed one.
	 * @param handler The handler to set.
	 */
	public static void setHandler( BiConsumer<String, Throwable> handler ) {
		// Passing null restores printing of stack traces.
		RuntimeLog.handler = handler;
	}

	/**
	 * Internal helper to log a runtime exception.
	 */
	static void log( Throwable e ) {
		// The handler gets the exception message, which may be null, together with the exception
		// itself.
		if( handler != null )
			handler.accept( e.getMessage(), e );
		else
			e.printStackTrace();
	}
}
