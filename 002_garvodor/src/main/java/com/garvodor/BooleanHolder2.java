package com.garvodor;

/**
 * Holds a boolean value.
 */
public class BooleanHolder2
{
	/**
	 * A mutable holder lets code such as a lambda change a flag that a local variable could not.
	 */
	public boolean flag;

	public BooleanHolder2() {
	}

	/**
	 * The no-argument constructor leaves the flag false.
	 */
	public BooleanHolder2( boolean flag ) {
		this.flag = flag;
	}
}
