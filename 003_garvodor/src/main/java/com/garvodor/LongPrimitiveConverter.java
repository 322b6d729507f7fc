/*
 * Binds NumberConverter to Long, with long.class as the primitive type.
 */
package com.garvodor;

public class LongPrimitiveConverter extends NumberConverter {

  public LongPrimitiveConverter() {
    super(Long.class, long.class);
  }
}
