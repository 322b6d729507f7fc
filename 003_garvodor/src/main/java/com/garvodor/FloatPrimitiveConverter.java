/*
 * Binds NumberConverter to Float, with float.class as the primitive type.
 */
package com.garvodor;

public class FloatPrimitiveConverter extends NumberConverter {

  public FloatPrimitiveConverter() {
    super(Float.class, float.class);
  }
}
