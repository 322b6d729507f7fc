package com.garvodor;

/**
 * A status object represents the outcome of an operation.
 */
public interface Status {
	/**
	 * Status severity constant (value 0) indicating this object represents the nominal case.
	 * This constant is also used as the status code representing the nominal case.
	 */
	int OK = 0;

	/**
	 * Status severity constant (value 1) indicating the status represents
	 * nothing more than an informational message.
	 */
	int INFO = 1;

	/**
	 * Status severity constant (value 2) indicating the status represents
	 * a warning (but not an error).
	 */
	int WARNING = 2;

	/**
	 * Status severity constant (value 4) indicating the status represents
	 * an error.
	 */
	int ERROR = 4;

	/**
	 * Status severity constant (value 8) indicating the status represents
	 * the cancellation of an operation.
	 */
	int CANCEL = 8;

	/**
	 * Returns the severity.
	 * The severities are as follows:
	 * <ul>
	 *  <li><code>ERROR</code> - a serious error</li>
	 *  <li><code>WARNING</code> - a warning</li>
	 *  <li><code>INFO</code> - an informational message</li>
	 *  <li><code>OK</code> - everything is just fine</li>
	 *  <li><code>CANCEL</code> - a cancellation occurred</li>
	 *  </ul>
	 *
	 * @return the severity: one of <code>ERROR</code>, <code>WARNING</code>,
	 *    <code>INFO</code>, <code>OK</code> or <code>CANCEL</code>
	 */
	int getSeverity();

	/**
	 * Returns the status code describing the outcome.
	 *
	 * @return a status code
	 */
	int getCode();

	/**
	 * Returns the relevant message.
	 *
	 * @return a message
	 */
	String getMessage();

	/**
	 * Returns the exception, if any, relevant to this status.
	 *
	 * @return a low-level exception, or <code>null</code>
	 */
	Throwable getException();

	/**
	 * Returns whether this status is a multi-status.  A multi-status describes
	 * the outcome of an operation involving multiple operands.
	 *
	 * @return <code>true</code> for multi-statuses, <code>false</code> otherwise
	 */
	boolean isCompound();

	/**
	 * Returns the children of this status. If this is not a multi-status,
	 * returns an empty array.
	 *
	 * @return an array of status objects
	 */
	Status[] getChildren();
}
