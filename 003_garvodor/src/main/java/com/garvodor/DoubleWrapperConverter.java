/*
 * Binds NumberConverter to the Double wrapper, passing null for the primitive type.
 */
package com.garvodor;

public class DoubleWrapperConverter extends NumberConverter {

  public DoubleWrapperConverter() {
    super(Double.class, null);
  }
}
