package com.garvodor;

import java.text.MessageFormat;

/**
 * Exception whose message may be built from a {@link MessageFormat} pattern.
 */
public class FormatException
	extends Exception
{
	/**
	 * The message is used as is, not as a MessageFormat pattern, so braces and quotes stay
	 * literal.
	 */
	public FormatException(String msg) {
		super(msg);
	}

	public FormatException(String pattern, Object... args) {
		this(null, pattern, args);
	}

	public FormatException(Throwable cause, String pattern, Object... args) {
		super(MessageFormat.format(pattern, args), cause);
	}
}
