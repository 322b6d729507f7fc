/*
 * Number editor for BigInteger values that cannot be edited and writes Java source that rebuilds a
 * value from its decimal string.
 */
package com.garvodor;

import java.math.BigInteger;

public class BigIntegerConverter
	extends NumberPropertyEditor
{
	public BigIntegerConverter() {
		super( BigInteger.class, null );
	}

    @Override
	public boolean isEditable() {
		return false;
	}

    @Override
	protected String toInitializationString( Number num ) {
		// Example: 12 yields new BigInteger("12"), so values too large for a long survive intact.
		return "new BigInteger(" + '"' + num.toString() + '"' + ')';
	}
}
