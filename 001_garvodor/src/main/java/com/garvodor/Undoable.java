/*
 * Contract for an operation that reports whether undo is possible and performs it.
 */
package com.garvodor;

public interface Undoable {
    boolean canUndo();
    void undo();
}
