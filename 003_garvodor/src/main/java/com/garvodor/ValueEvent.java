/*
 * An EventObject that carries a source and one immutable String value.
 */
package com.garvodor;

import java.util.EventObject;

public class ValueEvent
    extends EventObject
{
    public final String
        value;

    public ValueEvent(Object source, String value) {
        super(source);
        this.value = value;
    }
}
