/*
 * Declares index queries and moves toward the first or last index.
 */
package com.garvodor;

public interface IndexNavigator {
    int getFirstIndex();

    int getLastIndex();

    void moveToFirst();

    void moveToLast();

    boolean hasFirst();

    boolean hasLast();

}
