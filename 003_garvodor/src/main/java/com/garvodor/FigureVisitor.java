package com.garvodor;

/**
 * Visitor called by {@link Figure#traverse(FigureVisitor)} for each {@code Figure}.
 */
public interface FigureVisitor {
  /**
   * Return false to stop the whole traversal immediately.
   */
  boolean visit(Figure component);
}
