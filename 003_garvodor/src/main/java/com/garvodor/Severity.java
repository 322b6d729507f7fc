package com.garvodor;

/**
 * Specifies the severity of a diagnostic message.
 */
public enum Severity {
    /**
     * Declared in increasing severity, so ordinal order follows severity.
     */
    WARNING,
    ERROR,
    FATAL;
}
