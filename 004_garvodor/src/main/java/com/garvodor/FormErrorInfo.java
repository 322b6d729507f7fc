package com.garvodor;

/**
 * Provides information about an error or warning.
 */
public interface FormErrorInfo
{
	/**
	 * Each level is a distinct bit, so levels can be combined as a mask. ERROR_NONE sets no bit.
	 */
	int ERROR_NONE = 0;
	/** (mask 0x01) */
	int ERROR_WARNING = 1;
	/** (mask 0x02) */
	int ERROR_INFO = 2;
	/** (mask 0x04) */
	int ERROR_DETAIL = 4;
	/** (mask 0x08) */
	int ERROR_HINT = 8;

	/**
	 * Returns the error code.
	 */
	int getErrorCode();

	/**
	 * Returns the level.
	 */
	int getLevel();

	/**
	 * Returns the message.
	 */
	String getMessage();

	/**
	 * Returns the original source exception, if any.
	 */
	Throwable getCause();

	/**
	 * Returns whether this error is fatal.
	 */
	boolean isFatal();

	/**
	 * Returns the children.
	 */
	FormErrorInfo[] getChildren();
}
