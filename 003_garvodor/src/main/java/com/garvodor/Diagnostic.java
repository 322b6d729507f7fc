package com.garvodor;

/**
 * A diagnostic message with a severity.
 */
public class Diagnostic {
    /**
     * Set once by the constructor, which accepts null for either field.
     */
    public final Severity severity;
    public final String message;

    public Diagnostic(Severity severity, String message) {
        this.severity = severity;
        this.message = message;
    }
}
