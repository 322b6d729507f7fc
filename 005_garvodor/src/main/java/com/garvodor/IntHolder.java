package com.garvodor;

/**
 * Value holder for int primitive type.
 *
 */
public class IntHolder {
	/**
	 * Mutable box so a callee can hand an int back through a parameter.
	 */
	public int value;

	public IntHolder() {}

	public IntHolder(int value) {
		this.value = value;
	}
}
