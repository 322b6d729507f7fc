/*
 * Binds NumberConverter to the Short wrapper, passing null for the primitive type.
 */
package com.garvodor;

public class ShortWrapperConverter extends NumberConverter {

  public ShortWrapperConverter() {
    super(Short.class, null);
  }
}
