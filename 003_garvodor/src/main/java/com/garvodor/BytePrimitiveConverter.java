/*
 * Binds NumberConverter to Byte, with byte.class as the primitive type.
 */
package com.garvodor;

public class BytePrimitiveConverter extends NumberConverter {

  public BytePrimitiveConverter() {
    super(Byte.class, byte.class);
  }
}
