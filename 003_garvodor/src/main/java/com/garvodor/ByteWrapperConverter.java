/*
 * Binds NumberConverter to the Byte wrapper, passing null for the primitive type.
 */
package com.garvodor;

public class ByteWrapperConverter extends NumberConverter {

  public ByteWrapperConverter() {
    super(Byte.class, null);
  }
}
