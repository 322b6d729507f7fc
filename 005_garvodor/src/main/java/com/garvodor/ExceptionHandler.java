package com.garvodor;

/** Reports exceptions that occurred during event dispatching.
 */
public class ExceptionHandler {
	/**
	 * Prints a message and the stack trace to standard error; nothing is rethrown.
	 */
	public void handleException( Throwable e ) {
		System.err.println( "Exception occurred during event dispatching:" );
		e.printStackTrace();
	}
}
