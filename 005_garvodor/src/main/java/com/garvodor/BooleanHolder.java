package com.garvodor;

/**
 * Value holder for boolean primitive type.
 *
 */
public class BooleanHolder {
	/**
	 * Mutable box so a callee can hand a boolean back through a parameter.
	 */
	public boolean value;

	public BooleanHolder() {}

	public BooleanHolder(boolean value) {
		this.value = value;
	}
}
