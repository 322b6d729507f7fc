/*
 * Runnable that forwards run to the Runnable it wraps.
 */
package com.garvodor;

class RunnableDelegate implements Runnable {
    private final Runnable delegate;

    RunnableDelegate(Runnable delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        this.delegate.run();
    }
}
