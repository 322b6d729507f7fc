/*
 * Mutable holder for one public int, zero unless given a start value.
 */
package com.garvodor;

public class IntHolder {
    public int value;

    public IntHolder() {
    }

    public IntHolder(int value) {
        this.value = value;
    }
}
