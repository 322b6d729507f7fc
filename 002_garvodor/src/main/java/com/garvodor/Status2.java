/*
 * Holds a single, non-compound status with a severity, code, message and optional exception.
 * Severity values are those toString names: 0 OK, 1 INFO, 2 WARNING, 4 ERROR and 8 CANCEL. The
 * shared constants cover the common cases, and MANDATORY_ERROR carries a "{0}" placeholder for a
 * field name.
 */
package com.garvodor;

public class Status2
	implements Status
{
	public static final Status OK = new Status2(
		0, 0, null, null);

	public static final Status CANCEL = new Status2(
		8, 0, null, null);

	public static final Status ERROR = new Status2(
		4, 0, null, null);

	public static final Status MANDATORY_ERROR = new Status2
		(4, 0,
			"{0} is mandatory",
			null);
	/**
	 * A single shared empty array is returned by every getChildren call.
	 */
	static final Status[] NO_CHILDREN = new Status[0];
	private int severity = 0;
	private final int code;
	private final String message;
	private final Throwable exception;

	public Status2(String p_message, Throwable p_exception) {
		// The message-only form always gets severity 4 (ERROR) and code 0.
		this(4, 0, p_message, p_exception);
	}

	public Status2(int p_severity, int p_code, String p_message,
		Throwable p_exception)
	{
		severity = p_severity;
		code = p_code;
		message = p_message;
		exception = p_exception;
	}

	@Override
	public int getSeverity() {
		return severity;
	}

	void setSeverity(int p_severity) {
		severity = p_severity;
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public Throwable getException() {
		return exception;
	}

	@Override
	public boolean isCompound() {
		return false;
	}

	@Override
	public Status[] getChildren() {
		return NO_CHILDREN;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder(50);
		buf.append("Status: "); //NON-NLS
		// Unlisted severities print as their raw number, e.g. "severity=3".
		switch (severity) {
		case 0:
			buf.append("OK"); //NON-NLS
			break;
		case 1:
			buf.append("INFO"); //NON-NLS
			break;
		case 2:
			buf.append("WARNING"); //NON-NLS
			break;
		case 4:
			buf.append("ERROR"); //NON-NLS
			break;
		case 8:
			buf.append("CANCEL"); //NON-NLS
			break;
		default:
			buf.append("severity="); //NON-NLS
			buf.append(severity);
		}
		buf.append(" code="); //NON-NLS
		buf.append(code);
		buf.append(" message="); //NON-NLS
		buf.append(message);
		if (exception != null)
			buf.append(" exception=").append(exception); //NON-NLS
		return buf.toString();
	}
}
