/*
 * Lets NumberConverter handle BigInteger values, with no primitive counterpart (null).
 */
package com.garvodor;

import java.math.BigInteger;

public class BigIntegerConverter extends NumberConverter {

  public BigIntegerConverter() {
    super(BigInteger.class, null);
  }

  @Override
  public boolean isPrimitive() {
    return false;
  }

  @Override
  protected String toSourceLiteral(Number number) {
    // The digit string goes through the BigInteger string constructor, so generated code can hold
    // values beyond the range of long.
    return "new BigInteger(\"" + number.toString() + "\")";
  }
}
