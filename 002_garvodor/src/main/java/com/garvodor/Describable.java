package com.garvodor;

/**
 * Interface for objects that can produce a description of themselves.
 */
public interface Describable {
  /** Returns a description of this object. */
  String getDescription();
}
