/*
 * Holds three BigInteger values and an optional ExtraInfo. equals compares only the three values
 * and ignores the extra information.
 */
package com.garvodor;

import java.math.BigInteger;

/**
 * Key consisting of three values that are compared in {@link #equals(Object)}.
 */
public class TripleKey
	implements Marker3
{
	private BigInteger third;
	private BigInteger second;
	private BigInteger first;
	private ExtraInfo extra;

	public TripleKey( BigInteger first, BigInteger second, BigInteger third )
	{
		this.third = third;
		this.first = first;
		this.second = second;
	}

	/**
	 * The three-argument constructor leaves extra as null.
	 */
	public TripleKey( BigInteger first, BigInteger second, BigInteger third, ExtraInfo extra )
	{
		this.third = third;
		this.first = first;
		this.second = second;
		this.extra = extra;
	}

	public BigInteger getFirst()
	{
		return first;
	}

	public BigInteger getSecond()
	{
		return second;
	}

	public BigInteger getThird()
	{
		return third;
	}

	public ExtraInfo getExtra()
	{
		return extra;
	}

	@Override
	public boolean equals( Object obj )
	{
		// This also rejects null, since instanceof is false for null.
		if( false == ( obj instanceof TripleKey ) )
		{
			return false;
		}
		TripleKey key = (TripleKey) obj;
		// equals is called on the other key's values, so those must be non-null, or a
		// NullPointerException follows.
		return key.getFirst().equals( first ) && key.getSecond().equals( second ) && key.getThird().equals( third );
	}
}
