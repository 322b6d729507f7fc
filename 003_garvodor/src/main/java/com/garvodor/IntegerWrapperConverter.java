/*
 * Binds NumberConverter to the Integer wrapper, passing null for the primitive type.
 */
package com.garvodor;

public class IntegerWrapperConverter extends NumberConverter {

  public IntegerWrapperConverter() {
    super(Integer.class, null);
  }
}
