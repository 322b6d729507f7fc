package com.garvodor;

/**
 * Holds a boolean flag.
 */
public class BorderSpec
	implements FormNode2
{
	boolean value;
	/**
	 * The flag is set only by this constructor or by a direct write to value.
	 */
	public BorderSpec(boolean value) {
		this.value = value;
	}

	/** Return the flag */
	public boolean getFlag() { return value; }
}
