/*
 * Holds a boolean, passed to the BooleanHolder superclass, with two BigInteger values that are set
 * once in the constructor and read through getters.
 */
package com.garvodor;

import java.math.BigInteger;

/**
 * Two layout settings together with a boolean flag.
 *
 */
public class ComponentEditorPair
	extends BooleanHolder
	implements Marker3
{
	private BigInteger first;
	private BigInteger second;

	public ComponentEditorPair( boolean appPlugin, BigInteger first, BigInteger second ) {
		super( appPlugin );
		this.first = first;
		this.second = second;
	}

	public BigInteger getFirst() {
		return first;
	}

	public BigInteger getSecond() {
		return second;
	}
}
