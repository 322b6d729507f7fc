/*
 * Mutable holder for one String value, null unless given or assigned.
 */
package com.garvodor;

public class NameHolder {
	public String value;

	public NameHolder() {
	}

	public NameHolder(String value) {
		this.value = value;
	}
}
