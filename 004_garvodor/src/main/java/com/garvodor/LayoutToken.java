/*
 * Mutable boolean holder whose public value callers read and change in place; the no-argument
 * constructor leaves it false.
 */
package com.garvodor;

public class LayoutToken {

    public LayoutToken() {
    }

    public LayoutToken(boolean initVal) {
        this.value = initVal;
    }
    public boolean value;

}
