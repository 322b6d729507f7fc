/*
 * Lets NumberConverter handle BigDecimal values, with no primitive counterpart (null).
 */
package com.garvodor;

import java.math.BigDecimal;

public class BigDecimalConverter extends NumberConverter {

  public BigDecimalConverter() {
    super(BigDecimal.class, null);
  }

  @Override
  public boolean isPrimitive() {
    return false;
  }

  @Override
  protected String toSourceLiteral(Number number) {
    // The decimal string goes through the BigDecimal string constructor, so generated code
    // rebuilds the value from its digits.
    return "new BigDecimal(\"" + number.toString() + "\")";
  }
}
