/*
 * Base for handle figures; each is made sensitive so Figure hit testing with onlySensitive returns
 * it.
 */
package com.garvodor;

public abstract class Handle extends InteractiveFigure {
  protected Handle() {
    setSensitive(true);
  }
}
