/*
 * Severity levels passed along with messages to the command line log, as in the layout converter's
 * error report.
 */
package com.garvodor;

public enum LogLevel {
	ERROR,
    WARNING,
    INFO,
    VERBOSE
}
