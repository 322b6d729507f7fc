/*
 * Maps BigInteger values without preserving identity and writes each value as a constructor call
 * on its string form, so 12 becomes new BigInteger("12").
 */
package com.garvodor;

import java.math.BigInteger;

//---- class BigIntegerConverter ------------------------------------------

public class BigIntegerConverter
	extends PrimitiveTypeMapping
{
	public BigIntegerConverter() {
		super( BigInteger.class, null );
	}

	@Override
	public boolean isIdentityPreserved() {
		return false;
	}

	@Override
	protected String toSourceString( Number value ) {
		return "new BigInteger(\"" + value.toString() + "\")";
	}
}
