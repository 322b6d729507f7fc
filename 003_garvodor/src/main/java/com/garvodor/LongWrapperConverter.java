/*
 * Binds NumberConverter to the Long wrapper, passing null for the primitive type.
 */
package com.garvodor;

public class LongWrapperConverter extends NumberConverter {

  public LongWrapperConverter() {
    super(Long.class, null);
  }
}
