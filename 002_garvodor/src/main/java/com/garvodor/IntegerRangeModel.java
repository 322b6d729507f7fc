/*
 * Range model with fixed bounds from zero to Integer.MAX_VALUE, built with super(false).
 */
package com.garvodor;

public class IntegerRangeModel
	extends AbstractRangeModel
{
	public IntegerRangeModel()
	{
		super(false);
	}

	@Override
	protected int getMinimumValue()
	{
		return 0;
	}

	@Override
	protected int getMaximumValue()
	{
		return Integer.MAX_VALUE;
	}
}
