package com.garvodor;

/**
 * Value holder for a {@link String}.
 *
 */
public class StringHolder {
	/**
	 * Mutable box so a callee can hand a String back through a parameter.
	 */
	public String value;

	public StringHolder() {}

	public StringHolder(String value) {
		this.value = value;
	}
}
