package com.garvodor;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * An exception used to transport a Status Object.
 */
public class StatusException extends Exception {

	/**
	 * Never reassigned. getMessage and printStackTrace dereference it, so it must not be null.
	 */
	private final Status status;

	/**
	 * Creates an exception with the given status object.
	 */
	public StatusException(Status status) {
		this.status = status;
	}

	/**
	 * Creates an exception with the given message.
	 */
	public StatusException(String message) {
		this(message, null);
	}

	/**
	 * Creates an exception with the given message and cause.
	 */
	public StatusException(String message, Throwable cause) {
		// Both message constructors build a SimpleStatus with severity ERROR and code 0.
		this(new SimpleStatus(message, cause));
	}

	/**
	 * Returns the status object for this exception.
	 */
	public Status getStatus() {
		return status;
	}

	@Override
	public String getMessage() {
		return status.getMessage();
	}

	@Override
	public void printStackTrace(PrintStream output) {
		if (status.getException() != null) {
			// Prints a prefix such as "com.garvodor.StatusException[0]: " followed by the
			// cause's trace, in place of this exception's own frames.
			output.print(getClass().getName() + "[" + status.getCode() + "]: ");
			status.getException().printStackTrace(output);
		} else
			super.printStackTrace(output);
	}

	@Override
	public void printStackTrace(PrintWriter output) {
		if (status.getException() != null) {
			output.print(getClass().getName() + "[" + status.getCode() + "]: ");
			status.getException().printStackTrace(output);
		} else
			super.printStackTrace(output);
	}
}
