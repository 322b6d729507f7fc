/*
 * A mutable holder for one arbitrary value, plus string names for the resize, move and create
 * operations. The copy constructor shares the source's value reference.
 */
package com.garvodor;

/**
 * defines change operation
 */

public class EditOperation {
public static final String OP_RESIZE = "resize";
public static final String OP_MOVE = "move";
public static final String OP_CREATE = "create";

private Object value;

public EditOperation() {
}

public EditOperation(Object value) {
	this.value = value;
}

public EditOperation(EditOperation from) {
	this.value =from.value;
}
public Object getValue() {
	return this.value;
}
public void setValue(Object value) {
	this.value = value;
}
}
