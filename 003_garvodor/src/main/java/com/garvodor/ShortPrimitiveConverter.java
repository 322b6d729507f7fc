/*
 * Binds NumberConverter to Short, with short.class as the primitive type.
 */
package com.garvodor;

public class ShortPrimitiveConverter extends NumberConverter {

  public ShortPrimitiveConverter() {
    super(Short.class, short.class);
  }
}
