/*
 * Binds NumberConverter to Integer, with int.class as the primitive type.
 */
package com.garvodor;

public class IntegerPrimitiveConverter extends NumberConverter {

  public IntegerPrimitiveConverter() {
    super(Integer.class, int.class);
  }
}
