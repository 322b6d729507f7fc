/*
 * Single check that returns whether quitting may proceed.
 */
package com.garvodor;

public interface QuitGuard {
    boolean canQuit();
}
