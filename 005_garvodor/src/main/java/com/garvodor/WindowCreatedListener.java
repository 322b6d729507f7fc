/*
 * Callback told of each newly shown window.
 */
package com.garvodor;

import java.awt.Window;

public interface WindowCreatedListener {
    void windowCreated(Window window);
}
