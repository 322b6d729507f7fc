package com.garvodor;

/**
 * A class that wraps a boolean value
 */
public class BooleanHolder implements Marker3 {
	/**
	 * Package-private and not final, so code in this package can change it after construction.
	 */
	boolean flag;

	public BooleanHolder(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag() {
		return this.flag;
	}
}
