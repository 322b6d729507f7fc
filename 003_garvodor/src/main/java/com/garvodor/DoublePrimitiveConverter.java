/*
 * Binds NumberConverter to Double, with double.class as the primitive type.
 */
package com.garvodor;

public class DoublePrimitiveConverter extends NumberConverter {

  public DoublePrimitiveConverter() {
    super(Double.class, double.class);
  }
}
