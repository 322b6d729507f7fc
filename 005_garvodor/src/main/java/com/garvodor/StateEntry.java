/*
 * Holds one tracked state: a target object, an int kind and a Status.
 */
package com.garvodor;

public class StateEntry {
    final Object target;
    private final int kind;
    final Status state;

    public StateEntry(Object target, int kind, Status state) {
        this.target = target;
        this.kind = kind;
        this.state = state;
    }

    public Object getTarget() {
        return target;
    }

    public int getKind() {
        return kind;
    }

    public Status getState() {
        return state;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StateEntry) {
            StateEntry other = (StateEntry) obj;
            // Only target identity and kind are compared, not state, so list lookups by equals
            // find the entry to replace or remove whatever its current status.
            return target == other.target && kind == other.kind;
        } else
            return false;
    }
}
