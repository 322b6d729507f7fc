package com.garvodor;

/**
 * Key consisting of three values that are compared in {@link #equals(Object)}.
 */
public class TripleKey
	implements Marker3
{
	private LayoutSettings third;
	private LayoutSettings second;
	/**
	 * The constructors assign fields by parameter name, so the field order does not matter.
	 */
	private LayoutSettings first;
	private ExtraInfo extra;

	public TripleKey( LayoutSettings first, LayoutSettings second, LayoutSettings third )
	{
		this.third = third;
		this.first = first;
		this.second = second;
	}

	public TripleKey( LayoutSettings first, LayoutSettings second, LayoutSettings third, ExtraInfo extra )
	{
		this.third = third;
		this.first = first;
		this.second = second;
		this.extra = extra;
	}

	public LayoutSettings getFirst()
	{
		return first;
	}

	public LayoutSettings getSecond()
	{
		return second;
	}

	public LayoutSettings getThird()
	{
		return third;
	}

	public ExtraInfo getExtra()
	{
		return extra;
	}

	/**
	 * Only first, second and third are compared. extra is ignored. The other key's three values
	 * must be non-null.
	 */
	@Override
	public boolean equals( Object obj )
	{
		if( false == ( obj instanceof TripleKey ) )
		{
			return false;
		}
		TripleKey key = (TripleKey) obj;
		return key.getFirst().equals( first ) && key.getSecond().equals( second ) && key.getThird().equals( third );
	}
}
