package com.garvodor;

/**
 * Default simple implementation of interface {@link Status}.
 */
public class SimpleStatus implements Status {
	/**
	 * A static instance of an OK status.
	 */
	public static final Status OK_STATUS = new SimpleStatus(OK, 0, null, null);

	/**
	 * A static instance of a CANCEL status.
	 */
	public static final Status CANCEL_STATUS = new SimpleStatus(CANCEL, 0, null, null);

	/**
	 * A static instance of an ERROR status.
	 */
	public static final Status ERROR_STATUS = new SimpleStatus(ERROR, 0, null, null);

	/**
	 * A mandatory error status.
	 */
	public static final Status MANDATORY_ERROR_STATUS = new SimpleStatus(ERROR, 0, "{0} is mandatory", null);
	public static final Status EMPTY = new SimpleStatus(ERROR, 0, "{0} must not be empty", null);
	public static final Status NO_SELECTION = new SimpleStatus(ERROR, 0, "Nothing is selected", null);
	public static final Status SELECTION_REQUIRED = new SimpleStatus(ERROR, 0, "{0} requires a selection", null);
	public static final Status NO_KEY_SELECTED = new SimpleStatus(ERROR, 0, "No key is selected", null);
	public static final Status ILLEGAL_CHARACTER = new SimpleStatus(ERROR, 0, "{0} contains an illegal character", null);
	public static final Status SUPPRESSIBLE = new SimpleStatus(WARNING, 0, "{0} is incomplete", null);

	/**
	 * Empty array.
	 */
	static final Status[] NO_CHILDREN = new Status[0];

	/**
	 * Not final, because CompoundStatus raises it through setSeverity after construction.
	 */
	private int severity = OK;
	private final int code;
	private final String message;
	private final Throwable exception;

	/**
	 * Creates a status object with the given message and cause.
	 * <p>
	 * The status will have severity <code>ERROR</code> and status code <code>OK</code>.
	 * </p>
	 * Example usage:
	 * <pre>
	 *     throw new StatusException(new SimpleStatus("Exception while performing operation", e));
	 * </pre>
	 * @param message a human-readable message
	 * @param exception a low-level exception, or <code>null</code> if not
	 *    applicable
	 */
	public SimpleStatus(final String message, final Throwable exception) {
		// Default for failures: severity ERROR and code 0.
		this(ERROR, 0, message, exception);
	}

	/**
	 * Creates a status object with the given severity, code, message and cause.
	 *
	 * @param newSeverity the severity held by this status object
	 * @param newCode the status code held by this status object
	 * @param newMessage a human-readable message
	 * @param newException a low-level exception, or <code>null</code> if not
	 *    applicable
	 */
	public SimpleStatus(final int newSeverity, final int newCode, final String newMessage, final Throwable newException) {
		severity = newSeverity;
		code = newCode;
		message = newMessage;
		exception = newException;
	}

	@Override
	public int getSeverity() {
		return severity;
	}

	/**
	 * Package-private, so only classes in this package, such as CompoundStatus, can change the
	 * severity.
	 */
	void setSeverity( int newSeverity ) {
		severity = newSeverity;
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
	public boolean isCompound()
	{
		return false;
	}

	@Override
	public Status[] getChildren()
	{
		return NO_CHILDREN;
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(50);
		sb.append("Status: ");
		// Severities other than the five constants are printed as their number, e.g. "severity=3".
		switch (severity) {
		case OK:
			sb.append("OK");
			break;
		case INFO:
			sb.append("INFO");
			break;
		case WARNING:
			sb.append("WARNING");
			break;
		case ERROR:
			sb.append("ERROR");
			break;
		case CANCEL:
			sb.append("CANCEL");
			break;
		default:
			sb.append("severity=");
			sb.append(severity);
			break;
		}
		sb.append(" code=");
		sb.append(code);
		// A null message is printed as "null".
		sb.append(" message=").append( message );
		// The exception appears through its toString, not its stack trace.
		if (exception != null)
			sb.append(" exception=" ).append( exception );
		return sb.toString();
	}
}
