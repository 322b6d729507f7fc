/*
 * Collects diagnostics in the order added, each tagged with a severity; callers check hasMessages
 * and then read them out as an array.
 */
package com.garvodor;

import java.util.ArrayList;

/**
 * Maintains a list of warnings, errors and fatal messages.
 */
public class MessageLog {
    private final ArrayList<Diagnostic> messages = new ArrayList<>();

    public boolean hasMessages() {
        return !messages.isEmpty();
    }

    public Diagnostic[] toArray() {
        // Returns a new array on each call; messages added later do not appear in it.
        return messages.toArray(new Diagnostic[messages.size()]);
    }

    public void addWarning(String message) {
        messages.add(new Diagnostic(Severity.WARNING, message));
    }

    public void addError(String message) {
        messages.add(new Diagnostic(Severity.ERROR, message));
    }

    public void addFatal(String message) {
        messages.add(new Diagnostic(Severity.FATAL, message));
    }
}
