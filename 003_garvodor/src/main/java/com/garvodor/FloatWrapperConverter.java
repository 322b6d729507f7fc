/*
 * Binds NumberConverter to the Float wrapper, passing null for the primitive type.
 */
package com.garvodor;

public class FloatWrapperConverter extends NumberConverter {

  public FloatWrapperConverter() {
    super(Float.class, null);
  }
}
